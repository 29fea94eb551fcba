/*
 * Forwards a school's latest-news request to SchoolPortalApiManger, passing the caller's listener
 * through unchanged.
 */
package com.brirevan.data.service;

import com.brirevan.api.manager.SchoolPortalApiManger;
import com.brirevan.listener.JSONParserCompleteListener;

/**
 * 内网数据服务类 此类单分装内网常用的网络请求
 * 
 * 
 * **/
public class SchoolPortalDataService {

	/**
	 * 最新新闻
	 * 
	 * @param schoolid
	 * @param listener
	 */
	public static void loadNewsLastOne(Long schoolid,
			JSONParserCompleteListener listener) {
		SchoolPortalApiManger.loadNewsLastOne(schoolid, listener);
	}

};
