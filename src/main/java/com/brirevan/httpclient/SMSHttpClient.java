/*
 * Sends GET requests to the SMS service through its own static AsyncHttpClient, prefixing relative
 * paths with ConstantURL.SMS_API_PATH. Unlike APPHttpClient, it adds no hashcode, timestamp or
 * caller parameters, so requests carry only what the caller passes.
 */
package com.brirevan.httpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.utils.QQ360Log;

public class SMSHttpClient {
    private final static String tag = SMSHttpClient.class.getName();
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * 用get的方式从Sms服务器获取json
     *
     * @param urlString 地址
     * @param res       handler
     */
    public static void get(String urlString, AsyncHttpResponseHandler res) {
        asyncHttpClient.get(getAbsoluteUrl(urlString), res);
    }

    /**
     * 用get的方式从服务器获取json
     *
     * @param urlString 地址
     * @param params    参数
     * @param res       handler
     */
    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        // Logs the full URL followed by the parameters before sending.
        QQ360Log.e(tag, "请求路径：" + getAbsoluteUrl(urlString) + params.toString());
        asyncHttpClient.get(getAbsoluteUrl(urlString), params, res);
    }

    /**
     * 获取httpclient
     *
     * @return
     */
    public static AsyncHttpClient getClient() {
        // Returns the shared instance, so timeouts or headers set on it apply to every later SMS
        // request.
        return asyncHttpClient;
    }

    /**
     * 获取请求连接
     *
     * @param relativeUrl
     * @return
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return ConstantURL.SMS_API_PATH + relativeUrl;
    }

}
