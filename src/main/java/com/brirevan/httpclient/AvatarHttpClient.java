package com.brirevan.httpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.utils.QQ360Log;

/***
 * 上传的http请求
 *
 * Has its own client and base domain, independent of APPHttpClient and its settings.
 */
public class AvatarHttpClient {
	private final static String tag = AvatarHttpClient.class.getName();
	private static  AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private static String hashcode = "";
	private static String timestamp = "";
	private static String caller = "";
	private static String seckey = "";

	/**
	 * 用get的方式从服务器获取json
	 * @param urlString 地址
	 * @param res handler
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res){
		
		// GET requests here carry no hashcode, timestamp or caller; only post adds them.
		asyncHttpClient.get(getAbsoluteUrl(urlString), res);
	}
	/**
	 * 用get的方式从服务器获取json
	 * @param urlString 地址
	 * @param params 参数
	 * @param res handler
	 */
	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res){
		QQ360Log.e(tag, "请求路径："+ getAbsoluteUrl(urlString)+params.toString());
		asyncHttpClient.get(getAbsoluteUrl(urlString), params, res);
	}
	/**
	 * 用post的方式从服务器获取json
	 * @param urlString 地址
	 * @param params 参数
	 * @param res handler
	 */
	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res){
		// Writes the three fields into the caller's params object, replacing any same-named keys.
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);
		
		asyncHttpClient.post(getAbsoluteUrl(urlString), params, res);
	}
	/**
	 * 获取httpclient
	 * @return
	 */
	public static AsyncHttpClient getClient() { 
		return asyncHttpClient;
	}
	/**
	 * 获取请求连接
	 * @param relativeUrl
	 * @return
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation onto the upload domain. The relative path must match that base
		// exactly.
		return  ConstantURL.photofile_upload_domain + relativeUrl;
	}

}
