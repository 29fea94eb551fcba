/*
 * Fetches the public album list for the discovery page with a single GET and no parameters. On
 * failure it reports the throwable and hands the listener a network-error entity with null data;
 * on success it passes the JSON to a parser.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.AlbumsApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiscoveryApiManager {

    /**
     * 获取最新公开的亲亲记列表
     */
    public static void plazaAlbumsList(final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        APPHttpClient.get(ConstantApiURL.plaza_albums, params, new APPJsonHttpResponseHandler() {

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
                // The response is read with AlbumsApiDataParser.childalbumlist, the same parser
                // used for a child's album list, so the listener receives data in that shape.
                AlbumsApiDataParser.childalbumlist(response, listener);
            }

        });

    } // plazaAlbumsList
}
