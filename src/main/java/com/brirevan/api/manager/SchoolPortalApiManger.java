/*
 * Fetches the latest item for one school with a GET to newslastone.do, keyed by a Long schoolid. A
 * JSON reply is handed, together with the caller's listener, to
 * SchoolPortalApiDataParser.loadNewsLastOne. A failure is reported to MobclickAgent, and the
 * listener is then called with a network-error HttpResponseEntity and null data, the same pattern
 * the school class calls use.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.SchoolPortalApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class SchoolPortalApiManger {
    /**
     * 获取最新一条信息
     *
     * @param schoolid  站点id
     */
    public static void loadNewsLastOne(Long schoolid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        // The Long id is added through RequestParams.put directly, not turned into a String by
        // this code first.
        params.put("schoolid", schoolid);
        APPHttpClient.get("/v1/school/newslastone.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolPortalApiDataParser.loadNewsLastOne(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }
}
