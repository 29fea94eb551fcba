/*
 * Sends the account-related server calls: user and teacher login, registration, logout, password
 * reset and change, phone change and check, invitations, family lookup and the child theme
 * picture. Each static method puts its arguments into RequestParams, sends them through
 * APPHttpClient to a relative endpoint, and answers later through an anonymous
 * APPJsonHttpResponseHandler. A JSON reply goes to the matching AccountApiDataParser method with
 * the caller's listener; some methods do this only when the status is 200. A transport failure is
 * reported to MobclickAgent and becomes a network-error HttpResponseEntity, passed to the listener
 * with null data. No state is shared, so the calls may come in any order.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.IMEIUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.AccountApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, each returning at once, so results reach the caller only
 * through the JSONParserCompleteListener callback.
 */
public class AccountApiManager {
	
	/**
	 * 登录
	 * 
	 */
	public static void login(String loginphone, String password,
		final JSONParserCompleteListener listener) {
			// The token sent to the server is the device UUID from IMEIUtils, not a value from an
			// earlier server reply.
			String token = IMEIUtils.getDeviceUUID();
		RequestParams params = new RequestParams();
		params.put("account", loginphone);
		params.put("password", password);
		// deviceType is the fixed value 0 here and in loginteacher, whatever the device.
		params.put("deviceType", 0);
		params.put("token", token);
		// Only the account goes into the log line; the password is kept out of it.
		QQ360Log.e("准备向服务器发送登录信息....", " account "+loginphone);
		// The POST only starts here; the handler's callbacks run after login has already returned.
		APPHttpClient.post("/v1/user/login.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A success callback with any status but 200 is only logged, so the
						// listener is never called and the caller gets no answer.
						if (statusCode == HttpStatus.SC_OK) {
							AccountApiDataParser.loginDataparser(response,
								listener);
						} else {
							QQ360Log.e("执行网络访问异常，错误码", "   " + statusCode);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Each failure path reports the throwable to Umeng analytics first, so a
						// listener that throws afterwards cannot stop the report.
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						// The failure result carries ResponseCodeNetworkError and a fixed message,
						// and the data argument is null, so listeners must check the code before
						// touching the data.
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}
	

	/**
	 * 登录
	 * 
	 */
	public static void loginteacher(String loginphone, String password,
		final JSONParserCompleteListener listener) {
		// Builds the same four fields as login; only the endpoint and the parser differ.
		String token = IMEIUtils.getDeviceUUID();
		RequestParams params = new RequestParams();
		params.put("account", loginphone);
		params.put("password", password);
		params.put("deviceType", 0);
		params.put("token", token);

		QQ360Log.e("LoginTeacherEntity", " start to login 22 ....  ");

		APPHttpClient.post("/v1/teacher/login.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
							// Unlike login, the status code is not checked, so every success
							// callback reaches loginTeacherDataparser.
							AccountApiDataParser.loginTeacherDataparser(
								response, listener);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}
	
	
	/**
	 * 注册
	 * 
	 */
	public static void register_post(String authcode, String loginphone, String password, String username, int userType, String inviteccount, int sex, String childBirthday, String childName, int childSex,
		final JSONParserCompleteListener listener) {
		// All ten arguments are sent as given, with no local checks; empty or null values are left
		// to RequestParams and the server.
		RequestParams params = new RequestParams();
		params.put("authcode", authcode);
		params.put("account", loginphone);
		params.put("password", password);
		params.put("username", username);
		params.put("userType", userType);
		params.put("inviteccount", inviteccount);
		params.put("sex", sex);
		params.put("childBirthday", childBirthday);
		params.put("childName", childName);
		params.put("childSex", childSex);
		APPHttpClient.post("/v1/user/register_post.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The response is logged before the status check, so a reply other than
						// 200 still shows in the log.
						QQ360Log.e("注册 成功  ....", response.toString()+"");
						if (statusCode == HttpStatus.SC_OK) {
							// A reply other than 200 falls through here with no log and no
							// listener call.
							AccountApiDataParser.register_post(response, listener);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
							HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}

	/**
	 * 注销登录
	 * 
	 */
	public static void logout(String uid, final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Logout is a GET, so loopj puts uid in the query string rather than in a form body.
		APPHttpClient.get("/v1/user/logout.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == HttpStatus.SC_OK) {
							AccountApiDataParser.logout(response, listener);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}
	
	
	/**
	 * 忘记密码
	 * 
	 */
	public static void forget_password(String authcode, String loginphone, String newpassword, String newpassword2,
		final JSONParserCompleteListener listener) {
		// Both copies of the new password are sent unchanged; nothing here checks that they match.
		RequestParams params = new RequestParams();
		params.put("authcode", authcode);
		params.put("account", loginphone);
		params.put("newpassword", newpassword);
		params.put("newpassword2", newpassword2);
		APPHttpClient.post("/v1/user/forget_password.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
							// Has no status check, so any success callback is handed to the
							// forget_password parser.
							AccountApiDataParser.forget_password(response, listener);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}
	
	
	/**
	 * 修改登录密码
	 * 
	 */
	public static void update_password(String uid, String password, String newpassword, String newpassword2, final JSONParserCompleteListener listener) {
		// The current password goes with both copies of the new one, and nothing is compared on
		// the device.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("password", password);
		params.put("newpassword", newpassword);
		params.put("newpassword2", newpassword2);
		APPHttpClient.post("/v1/user/update_password.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
							// Any success callback goes to the parser without a status check.
							AccountApiDataParser.update_password(response, listener);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}
	
	
	/**
	 * 更换登录手机号码：新号码和发到新号码的短信验证码
	 */
	public static void update_phone(String uid, String phone, String authcode, final JSONParserCompleteListener listener) {
		// uid selects the account whose login number is changed.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("phone", phone);
		params.put("authcode", authcode);
		// This handler has no onFinish override, unlike the others, so it keeps whatever the base
		// handler does there.
		APPHttpClient.post("/v1/user/update_phone.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
							AccountApiDataParser.update_password(response, listener);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						// Builds the same network-error result as the other methods, inline.
						listener.ParserCompleteListener(new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError, "网络异常"), null);
					}
				});
	}

	/**
	 * 验证手机号
	 * 
	 */
	public static void validPhone(String phone, final JSONParserCompleteListener listener) {
		// Only the number is sent; the answer comes from the server reply as read by
		// AccountApiDataParser.validPhone.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		APPHttpClient.post("/v1/user/validPhone.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A reply other than 200 is dropped without a listener call.
						if (statusCode == HttpStatus.SC_OK) {
							AccountApiDataParser.validPhone(response, listener);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(response, null);
					}
				});
	}	
	
	/**
	 * 邀请用户
	 */
	public static void invite(String account, int userType, Long childid, Long userid, final JSONParserCompleteListener listener) {
		// childid and userid are boxed Long values, put into the form next to account and
		// userType.
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("userType", userType);
		params.put("childid", childid);
		params.put("userid", userid);
		APPHttpClient.post("/v1/user/invite_post.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == HttpStatus.SC_OK) {
							// Only a 200 reply reaches the invite parser; any other is dropped
							// silently.
							AccountApiDataParser.invite(response, listener);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						// Here and in familyInfo and updateChildThemePic, the throwable's text is
						// joined to the message by string concatenation, so a null throwable gives
						// the message 网络异常null.
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常" + throwable);
						listener.ParserCompleteListener(response, null);
					}
				});
	}

	/**
	 * 获取家庭信息
	 * 
	 */
	public static void familyInfo(String uid, final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// A GET, so uid travels in the query string like logout's.
		APPHttpClient.get("/v1/user/get_family.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (statusCode == HttpStatus.SC_OK) {
							// A reply other than 200 is ignored with no listener call.
							AccountApiDataParser.familyInfo(response, listener);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常" + throwable);
						listener.ParserCompleteListener(response, null);
					}
				});
	}
	
	
	/**
	 * 更新孩子主题图片
	 */
	public static void updateChildThemePic(String childid, String imageURL, final JSONParserCompleteListener listener) {
		// childid is a String here, while invite takes a Long; the picture URL is sent under the
		// key themepic.
		RequestParams params = new RequestParams();
		params.put("childid", childid);
		params.put("themepic", imageURL);
		APPHttpClient.post("/v1/user/update_childthemepic.do", params,
				new APPJsonHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Has no status check, so every success callback goes to updateChildTheme.
						AccountApiDataParser.updateChildTheme(response, listener);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failure handling matches invite: report the error, then send the
						// network-error code with the throwable text and null data.
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity response = new HttpResponseEntity(
							Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常" + throwable);
						listener.ParserCompleteListener(response, null);
						
					}
				});
	}
	
}
