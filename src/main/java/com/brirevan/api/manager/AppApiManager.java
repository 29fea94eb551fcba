/*
 * Wraps three app-level endpoints: the version check, the feedback list and feedback submission.
 * Each method fills RequestParams and sends them through APPHttpClient with a response handler. On
 * failure the throwable is reported to analytics and the listener receives a network-error
 * HttpResponseEntity with null data. On success the raw JSON goes to the matching AppApiDataParser
 * method, which produces the listener's result. No method returns a value, so callers get their
 * results only through the listener.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.AppApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class AppApiManager {


    /**
     * 检查版本更新
     */
    public static void version(String uid, String versionno, Integer type,
                               JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // type is an Integer, and it goes into the parameters alongside the two string values.
        params.put("type", type);
        params.put("versionno", versionno);
        // Sent as a GET, so the three parameters travel in the query.
        APPHttpClient.get(ConstantApiURL.version, params, new APPJsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity res = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                // Data is null on failure, so listeners must check the response code before they
                // use the data object.
                listener.ParserCompleteListener(res, null);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Logs the raw version response before it is parsed.
                QQ360Log.e("---------------版本更新：", response + "");
                AppApiDataParser.version(response, listener);
            }

        });

    }

    public static void feedbacklist(JSONParserCompleteListener listener) {
        // The request has no parameters, so the list is not scoped to any user in this request.
        RequestParams params = new RequestParams();
        APPHttpClient.get(ConstantApiURL.feedbacklist, params, new APPJsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity res = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(res, null);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                AppApiDataParser.feedbacklist(response, listener);
            }

        });
    }

    public static void feedback_post(String uid, String content, String username, String phone,
                                     JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("content", content);
        params.put("username", username);
        params.put("phone", phone);
        // Sent as a POST, unlike the two reads above, and the four fields form the request body.
        APPHttpClient.post(ConstantApiURL.feedback_post, params, new APPJsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity res = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(res, null);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                AppApiDataParser.feedback_post(response, listener);
            }

        });
    }

}
