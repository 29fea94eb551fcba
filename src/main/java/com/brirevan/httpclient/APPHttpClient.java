/*
 * Sends GET and POST requests to the main API through one shared static AsyncHttpClient, turning
 * relative paths into full URLs with ConstantURL.BASE_API_PATH. Each request method first adds
 * hashcode, timestamp and caller parameters from static fields, which start as empty strings and
 * are not assigned in this class. It then hands the call to the client, whose handler receives the
 * result asynchronously.
 */
package com.brirevan.httpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.utils.QQ360Log;

public class APPHttpClient {
	private final static String tag = APPHttpClient.class.getName();
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private static String hashcode = "";
	private static String timestamp = "";
	private static String caller = "";
	private static String seckey = "";

	/**
	 * 用get的方式从服务器获取json
	 * 
	 * @param urlString
	 *            地址
	 * @param res
	 *            handler
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) {
		RequestParams params = new RequestParams();
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);
		asyncHttpClient.get(getAbsoluteUrl(urlString), params, res);
	}

	/**
	 * 用get的方式从服务器获取json
	 * 
	 * @param urlString
	 *            地址
	 * @param params
	 *            参数
	 * @param res
	 *            handler
	 */
	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		// Adds the three parameters to the caller's own RequestParams, so the object passed in is
		// changed by this call.
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);

		QQ360Log.e("最新访客数据", "接口请求 .....  "+ getAbsoluteUrl(urlString) +"   "+params.toString()) ;
		asyncHttpClient.get(getAbsoluteUrl(urlString), params, res);
	}

	/**
	 * 用post的方式从服务器获取json
	 * 
	 * @param urlString
	 *            地址
	 * @param params
	 *            参数
	 * @param res
	 *            handler
	 */
	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);

		QQ360Log.e("login  post ***8", getAbsoluteUrl(urlString));
		asyncHttpClient.post(getAbsoluteUrl(urlString), params, res);
	}

	/**
	 * 获取httpclient
	 * 
	 * @return
	 */
	public static AsyncHttpClient getClient() {
		return asyncHttpClient;
	}

	/**
	 * 获取请求连接
	 * 
	 * @param relativeUrl
	 * @return
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		// Plain concatenation with no slash handling, so a relative path such as "user/info" must
		// fit the base path's trailing slash.
		return ConstantURL.BASE_API_PATH + relativeUrl;
	}

}
