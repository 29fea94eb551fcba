/*
 * Sends push-related requests through PushHttpClient, which adds the shared auth fields and
 * prefixes the plugin base URL. The requests cover device token registration, logout, the offline
 * alert setting and the per-room group-chat alert setting. Every request carries a key from
 * PushKeyUtils.getPushKey for the user, plus the user id. token and logout fire and forget with a
 * bare JsonHttpResponseHandler. The setting calls route the reply through ApnsPushDataParser, so
 * their listener receives an HttpResponseEntity carrying either a success or a network-error code.
 */
package com.brirevan.chat.network.utils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.chat.utils.PushKeyUtils;
import com.brirevan.common.Constant;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApnsPushManager {
	private static final String USER_CHECK = "/check?";

	/**
	 * Registers a device token; "type" is always sent as "0" and v is passed through unchanged.
	 * The reply is ignored, so a failed registration reaches no listener.
	 */
	public static void token(String userId, String token, String v) {
		RequestParams params = new RequestParams();
		params.put("key", PushKeyUtils.getPushKey(userId));
		params.put("user", userId);
		params.put("type", "0");
		params.put("token", token);
		params.put("v", v);
		PushHttpClient.post(TOKENT_PATH, params, new JsonHttpResponseHandler());
	}

	public static void logout(String userId) {
		RequestParams params = new RequestParams();
		params.put("key", PushKeyUtils.getPushKey(userId));
		params.put("user", userId);
		PushHttpClient.post(LOGOUT_PATH, params, new JsonHttpResponseHandler());
	}

	public static void setting(String userId, String status,
			final JSONParserCompleteListener complete) {
		RequestParams params = new RequestParams();
		params.put("key", PushKeyUtils.getPushKey(userId));
		params.put("user", userId);
		params.put("status", status);
		// A failed HTTP call and a null JSON body both map to the network-error code, so complete
		// hears about every outcome the handler reports.
		PushHttpClient.post(SETTING_PATH, params, new APPJsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				complete.ParserCompleteListener(new HttpResponseEntity(
						Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (response != null) {
					ApnsPushDataParser.settingOfflineMsgAlertDataParser(
							response, complete);
				} else {
					complete.ParserCompleteListener(new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
				}
			}

		});
	}

	/**
	 * Writes the alert status for one room. It shares GROUPCHAT_SETTING with getGroupchatSetting
	 * and differs only by sending a "status" parameter.
	 */
	public static void postGroupchatSetting(String userId, String status,
			String roomID, final JSONParserCompleteListener complete) {
		RequestParams params = new RequestParams();
		params.put("key", PushKeyUtils.getPushKey(userId));
		params.put("user", userId);
		params.put("room", roomID);
		params.put("status", status);
		PushHttpClient.post(GROUPCHAT_SETTING, params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						complete.ParserCompleteListener(new HttpResponseEntity(
								Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (response != null) {
							// The reply goes through the offline-alert parser, so the listener
							// learns only success or failure, not the stored status.
							ApnsPushDataParser.settingOfflineMsgAlertDataParser(
									response, complete);
						} else {
							complete.ParserCompleteListener(
									new HttpResponseEntity(
											Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
						}
					}

				});
	}

	/**
	 * Reads a room's alert status from the same endpoint without "status". The reply is parsed by
	 * groupchatMsgSetting, so a successful listener call carries the status as a string.
	 */
	public static void getGroupchatSetting(String userId, String roomID,
			final JSONParserCompleteListener complete) {
		RequestParams params = new RequestParams();
		params.put("key", PushKeyUtils.getPushKey(userId));
		params.put("user", userId);
		params.put("room", roomID);
		PushHttpClient.post(GROUPCHAT_SETTING, params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						complete.ParserCompleteListener(new HttpResponseEntity(
								Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (response != null) {
							ApnsPushDataParser.groupchatMsgSetting(response,
									complete);
						} else {
							complete.ParserCompleteListener(
									new HttpResponseEntity(
											Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
						}
					}

				});
	}

	/**
	 * Relative paths appended to the plugin base URL; each keeps its trailing "?" as written.
	 */
	private static final String TOKENT_PATH = "/token?";
	private static final String SETTING_PATH = "/setting?";
	private static final String LOGOUT_PATH = "/logout?";
	private static final String GROUPCHAT_SETTING = "/groupchat?";
}
