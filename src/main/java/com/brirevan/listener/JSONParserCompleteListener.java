package com.brirevan.listener;

import com.brirevan.entity.HttpResponseEntity;

/**
 * restData is null on failure in most parsers; some pass the raw json or the response entity
 * instead.
 */
public interface JSONParserCompleteListener {

	/**
	 * 返回解析后的数据
	 * httpResponse  返回状态
	 * restData      解析之后的数据
	 * */
	public void ParserCompleteListener(HttpResponseEntity  httpResponse,Object restData);
	
}
