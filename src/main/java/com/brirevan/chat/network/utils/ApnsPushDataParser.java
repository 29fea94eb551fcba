/*
 * Turns JSON replies from the push-settings endpoints into HttpResponseEntity results delivered
 * through a JSONParserCompleteListener. Both methods read an integer "response" field and compare
 * it with the chat-side success status. A match yields the common success code. Any other value,
 * or a missing or non-integer field, yields the network-error code with null data.
 */
package com.brirevan.chat.network.utils;

import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.im.Constant;
import com.brirevan.listener.JSONParserCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApnsPushDataParser {
	public static void settingOfflineMsgAlertDataParser(JSONObject jsonObj,
			final JSONParserCompleteListener listener) {
		try {
			int response = jsonObj.getInt("response");
			if (response == Constant.RESPONSE_STATUS_SUCESS) {
				// The data argument here is the fixed string "success", not a value taken from the
				// reply.
				listener.ParserCompleteListener(new HttpResponseEntity(
						com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess, ""), "success");
			} else {
				listener.ParserCompleteListener(new HttpResponseEntity(
						com.brirevan.common.Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
			}
		} catch (JSONException e) {
			listener.ParserCompleteListener(new HttpResponseEntity(
					com.brirevan.common.Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
		}
	}

	public static void groupchatMsgSetting(JSONObject jsonObj,
			final JSONParserCompleteListener listener) {
		try {
			int response = jsonObj.getInt("response");
			if (response == Constant.RESPONSE_STATUS_SUCESS) {
				// Read only after a successful response. A missing "status" throws into the catch,
				// so the caller gets the network-error code rather than a partial success. A
				// status of 1 reaches the listener as the string "1".
				int status = jsonObj.getInt("status");
				listener.ParserCompleteListener(new HttpResponseEntity(
						com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess, ""), "" + status);
			} else {
				listener.ParserCompleteListener(new HttpResponseEntity(
						com.brirevan.common.Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
			}
		} catch (JSONException e) {
			listener.ParserCompleteListener(new HttpResponseEntity(
					com.brirevan.common.Constant.ResponseCode.ResponseCodeNetworkError, ""), null);
		}
	}

}
