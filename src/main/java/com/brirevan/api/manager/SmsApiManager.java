/*
 * Asks the server to send a verification code to a phone number, using a GET that carries the
 * number under the key phone. The request goes through SMSHttpClient rather than APPHttpClient. A
 * JSON reply is parsed by SmsApiDataParser.get_authcode with the caller's listener. A failure
 * reaches the listener as the usual network-error entity with null data, after the throwable is
 * reported to MobclickAgent.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.SMSHttpClient;
import com.brirevan.json.dataparser.SmsApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class SmsApiManager {
    /**
     * 发送验证码
     *
     * @param phone  手机号
     */
    public static void get_authcode(
            String phone, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // SMSHttpClient, not APPHttpClient, sends this request, so it follows whatever setup that
        // client has rather than the school API client's.
        SMSHttpClient.get("/v1/sms/get_authcode.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SmsApiDataParser.get_authcode(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                // With a null data argument, a caller waiting for the code must branch on the
                // entity's code, not on the data.
                listener.ParserCompleteListener(error, null);
            }
        });
    }
}
