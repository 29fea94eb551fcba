/*
 * Wraps one shared AsyncHttpClient for the push service, adding hashcode, timestamp and caller to
 * every request's parameters before sending. The relative-path overloads prefix
 * ConstantURL.IM_PLUGINS_PATH, while the domain overload of post uses the caller's domain instead.
 * The methods that take RequestParams modify the object passed in.
 */
package com.brirevan.chat.network.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.utils.QQ360Log;

public class PushHttpClient {
	private static final String tag = PushHttpClient.class.getName();
	/**
	 * One client serves every call, so settings changed on it apply to all push requests.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private static String hashcode = "";
	private static String timestamp = "";
	private static String caller = "";
	private static String seckey = "";

	public static void get(String urlString, AsyncHttpResponseHandler res) {
		RequestParams params = new RequestParams();
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);
		asyncHttpClient.get(getAbsoluteUrl(urlString), params, res);
	}

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);
		// Logs the full URL with the added parameters at error level.
		QQ360Log.e("Get Request:", getAbsoluteUrl(urlString) + params.toString());
		asyncHttpClient.get(getAbsoluteUrl(urlString), params, res);
	}

	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);
		QQ360Log.e("login  post ***8", getAbsoluteUrl(urlString));
		asyncHttpClient.post(getAbsoluteUrl(urlString), params, res);
	}

	/**
	 * Here urlString is appended to domain as given, without the plugin base path.
	 */
	public static void post(String domain, String urlString,
			RequestParams params, AsyncHttpResponseHandler res) {
		params.put("hashcode", hashcode);
		params.put("timestamp", timestamp);
		params.put("caller", caller);
		asyncHttpClient.post(domain + urlString, params, res);
	}

	/**
	 * Exposes the shared client, so changes made through it, such as headers or timeouts, affect
	 * every push request.
	 */
	public static AsyncHttpClient getClient() {
		return asyncHttpClient;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return ConstantURL.IM_PLUGINS_PATH + relativeUrl;
	}

}
