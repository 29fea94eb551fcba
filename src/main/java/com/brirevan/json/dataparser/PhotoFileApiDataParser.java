/*
 * Turns upload responses from the server into listener callbacks. Each static method reads the
 * integer ret and the string msg, wraps them in an HttpResponseEntity and, when ret is 0, uses
 * Gson to parse the resultList array and keep only its first element. The methods share no state;
 * each takes one parsed JSONObject and reports through
 * JSONParserCompleteListener.ParserCompleteListener with the response entity and a typed result.
 * The two image methods always hand back an ImageUploadResult object, while the file and avatar
 * methods hand back null on failure or an empty list. Exceptions thrown anywhere in a method,
 * including inside the listener, are reported to Umeng analytics and logged, not rethrown.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.AvatarUploadResult;
import com.brirevan.entity.FileUploadResult;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.ImageUploadResult;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 图片，音频，视频，think
 * 文件接口
 * 
 */
public class PhotoFileApiDataParser {
	/**
	 * Log tag for the stack traces written in each catch block; imageupload logs the raw response
	 * under its own literal tag instead.
	 */
	private static final String TAG = PhotoFileApiDataParser.class.getSimpleName();

	/**
	 * 获取  图片上传
	 * @param jsonObject
	 * @param listener
	 * @param taskCode
	 */
	public static void imageupload(JSONObject jsonObject, JSONParserCompleteListener listener,String taskCode) {
		// taskCode is never read from the response; it is stamped onto whatever result is sent, so
		// the caller can match the callback to the upload it started.
		try {
			QQ360Log.e("imageupload", jsonObject.toString());
			// getInt and getString throw JSONException when ret or msg is absent, which jumps to
			// the catch block and leaves the listener uncalled.
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			Gson gson = new Gson();
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			// A default result is built before ret is checked, so a failure or an empty resultList
			// still delivers a non-null object that carries taskCode.
			ImageUploadResult imageUploadResult =  new ImageUploadResult();
			imageUploadResult.setTaskCode(taskCode);
			if (ret == 0) {
				List<ImageUploadResult> uploadResults = null;
				// org.json get throws when resultList is missing, so a successful response without
				// that key ends in the catch block rather than in a callback.
				if (jsonObject.get("resultList") != null) {
					uploadResults = gson.fromJson(jsonObject.getString("resultList"), 
							new TypeToken<List<ImageUploadResult>>() {}.getType());
				}
				// Only the first element is used; a resultList of three entries delivers entry one
				// and discards the other two.
				if (uploadResults != null && uploadResults.size() > 0) {
					imageUploadResult = uploadResults.get(0);
					// The Gson-built element replaces the default object, so taskCode has to be
					// set again or the callback would carry none.
					imageUploadResult.setTaskCode(taskCode);
				}
				listener.ParserCompleteListener(responseEntity, imageUploadResult);
			} else {
				// The failure path still passes the default object with taskCode, unlike
				// fileupload and avatarupload, which pass null.
				listener.ParserCompleteListener(responseEntity, imageUploadResult);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	/**
	 * 获取  音频，视频，think上传
	 * @param jsonObject
	 * @param listener
	 */
	public static void fileupload(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// The result is null both when ret is nonzero and when resultList holds no elements, so
		// callers must null-check it before use.
		try {
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			Gson gson = new Gson();
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if (ret == 0) {
				List<FileUploadResult> uploadResults = null;
				if (jsonObject.get("resultList") != null) {
					uploadResults = gson.fromJson(jsonObject.getString("resultList"), 
							new TypeToken<List<FileUploadResult>>() {}.getType());
				}
				FileUploadResult fileUploadResult = null;
				if (uploadResults != null && uploadResults.size() > 0) {
					fileUploadResult = uploadResults.get(0);
				}
				listener.ParserCompleteListener(responseEntity, fileUploadResult);
			} else {
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 获取  头像上传
	 * @param jsonObject
	 * @param listener
	 */
	public static void avatarupload(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same flow as fileupload with AvatarUploadResult elements; a nonzero ret or an empty list
		// yields null.
		try {
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			Gson gson = new Gson();
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if (ret == 0) {
				List<AvatarUploadResult> uploadResults = null;
				if (jsonObject.get("resultList") != null) {
					uploadResults = gson.fromJson(jsonObject.getString("resultList"), 
							new TypeToken<List<AvatarUploadResult>>() {}.getType());
				}
				AvatarUploadResult avatarUploadResult = null;
				if (uploadResults != null && uploadResults.size() > 0) {
					avatarUploadResult = uploadResults.get(0);
				}
				listener.ParserCompleteListener(responseEntity, avatarUploadResult);
			} else {
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}

	/**
	 * 获取  图片上传
	 * @param jsonObject
	 * @param listener
	 */
	public static void imageuploadWithImagePath(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same as imageupload without a task code: the listener gets the first parsed element, or
		// an empty ImageUploadResult when ret is nonzero or the list is empty.
		try {
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			Gson gson = new Gson();
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			ImageUploadResult imageUploadResult =  new ImageUploadResult();
			if (ret == 0) {
				List<ImageUploadResult> uploadResults = null;
				if (jsonObject.get("resultList") != null) {
					uploadResults = gson.fromJson(jsonObject.getString("resultList"), 
							new TypeToken<List<ImageUploadResult>>() {}.getType());
				}
				if (uploadResults != null && uploadResults.size() > 0) {
					imageUploadResult = uploadResults.get(0);
				}
				listener.ParserCompleteListener(responseEntity, imageUploadResult);
			} else {
				listener.ParserCompleteListener(responseEntity, imageUploadResult);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	
}
