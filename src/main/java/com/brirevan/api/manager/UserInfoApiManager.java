/*
 * Static wrappers for the user, family and child endpoints. Each one builds RequestParams, sends
 * them through APPHttpClient to a fixed path, and passes the JSON reply to the matching
 * UserInfoApiDataParser method, which reports to the listener. On failure, every method reports
 * the throwable to MobclickAgent. It then calls the listener with a ResponseCodeNetworkError
 * entity and null data. Results arrive only through the listener callback; no method returns a
 * value, and onFinish does nothing in any of them.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.UserInfoApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class UserInfoApiManager {
    //添加孩子
    public static void createChildMore(Long userid, Long familycode, String childName,String childBirthday, int childSex,final JSONParserCompleteListener listener) {
        // userid and familycode are Long here, while the other calls take String ids; the user id
        // is sent under the key userid, not uid.
        RequestParams params = new RequestParams();
        // These keys must match what the server reads; birthday and name are sent as given,
        // without any format check here.
        params.put("userid", userid);
        params.put("familycode", familycode);
        params.put("childBirthday", childBirthday);
        params.put("childName", childName);
        params.put("childSex", childSex);
        APPHttpClient.post("/v1/user/createchildmore.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // This is the only method that filters on status 200 before parsing; a different
                // success code leaves the listener uncalled.
                if (statusCode == HttpStatus.SC_OK) {
                    UserInfoApiDataParser.createChildMore(response, listener);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The error is reported with the application's global context, so it works even if
                // the calling screen is gone.
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                // A failed request is reported the same way whether the server answered with an
                // error code or never answered, because statusCode and responseString are ignored.
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                // The data argument is null here, so listeners must check the entity's code before
                // using the payload.
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }

    //获取孩子资料
    public static void get_childinfo(String childid ,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        // Only the child id is sent; the server resolves the rest.
        params.put("childid", childid);
        // The lookups go through GET; the calls that change data, and validPhone, use POST.
        APPHttpClient.get("/v1/user/get_childinfo.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // No status check here; the parser alone decides whether the reply counts as
                // success.
                UserInfoApiDataParser.get_childinfo(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }
    //获取孩子列表
    public static void get_childlist(String uid,String familycode,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        // This call and get_family send the same two keys, uid and familycode, and differ only in
        // the endpoint path.
        params.put("uid", uid);
        params.put("familycode", familycode);
        APPHttpClient.get("/v1/user/get_childlist.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                UserInfoApiDataParser.get_childlist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }
    //获取家庭信息
    public static void get_family(String uid,String family_code,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // The Java parameter family_code is sent under the key familycode, matching get_childlist.
        params.put("familycode", family_code);
        APPHttpClient.get("/v1/user/get_family.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                UserInfoApiDataParser.get_family(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }

    //获取用户信息
    public static void get_info(String uid,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        // Only the uid is sent, so the reply describes the user the id names.
        params.put("uid", uid);
        APPHttpClient.get("/v1/user/get_info.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                UserInfoApiDataParser.get_info(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }
    //修改孩子信息
    public static void update_childinfo(String childid,String childBirthday,String childName,String childSex,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        // childSex is a String here but an int in createChildMore; both go to the server as the
        // same form key.
        params.put("childid", childid);
        params.put("childBirthday", childBirthday);
        params.put("childName", childName);
        params.put("childSex", childSex);
        APPHttpClient.post("/v1/user/update_childinfo.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // As in the other lookups and updates, the success callback passes every reply
                // straight to the parser, whatever the status code.
                UserInfoApiDataParser.update_childinfo(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }
    //修改呢称
    public static void update_username(String uid,String username,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        // The new nickname is sent as given; length or content limits are left to the server and
        // the parser.
        params.put("uid", uid);
        params.put("username", username);
        APPHttpClient.post("/v1/user/update_username.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                UserInfoApiDataParser.update_username(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }
    //检验手机号码
    public static void validPhone(String phone,final JSONParserCompleteListener listener){
        RequestParams params = new RequestParams();
        // The phone number is sent as given, with no formatting or check done before the request.
        params.put("phone", phone);
        APPHttpClient.post("/v1/user/validPhone.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The parser gets the raw reply and tells the listener whether the number is
                // accepted.
                UserInfoApiDataParser.validPhone(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(),throwable);
                HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                // This matches the other methods' failure path, so callers can handle a network
                // error the same way for every endpoint.
                listener.ParserCompleteListener(responseEntity, null);
            }
        });
    }

}
