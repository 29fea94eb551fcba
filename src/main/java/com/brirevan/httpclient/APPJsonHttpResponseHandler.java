/*
 * Routes every failure overload to the text-body onFailure, turning a JSON body into its string
 * form, so the managers need to override only one method.
 */
package com.brirevan.httpclient;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON handler of the API managers. loopj reports a failure with no body (no connection, a
 * timeout) or with a JSON body through the JSON overloads; they are passed on here to the text-body
 * onFailure, the one the managers override, so every failure reaches their listener.
 */
public class APPJsonHttpResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// A missing body becomes a null string, so the text overload still runs for failures with
		// no reply at all.
		onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		// A JSON array body arrives as its string form, the same way as an object body.
		onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
	}
}
