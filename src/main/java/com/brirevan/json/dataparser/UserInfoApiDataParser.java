/*
 * Parses the user-and-child API replies. Each method takes a JSONObject holding at least ret and
 * msg and reports at most once to a JSONParserCompleteListener. Every method first reads ret and
 * msg and builds an HttpResponseEntity from them. It then chooses the second argument by ret:
 * parsed Tb_Children or Tb_User data, the raw JSON, the response entity itself, or null. The
 * methods share no state and can be called in any order. Errors thrown inside a method are
 * reported through MobclickAgent.reportError and logged, not rethrown.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_User;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class UserInfoApiDataParser {

	private static final String TAG = UserInfoApiDataParser.class.getSimpleName();

	/**
	 * Passes the whole reply JSON to the listener whatever ret is, so the caller must read the
	 * outcome from the response entity; only the log text differs between the two branches.
	 */
	public static void createChildMore(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			// 声明请求结果对象实体
			
			QQ360Log.e(TAG, "createChildMore ..." + msg);
			
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				
				QQ360Log.e(TAG, "createChildMore ..." + json.toString());
							
				listener.ParserCompleteListener(response, json);

			} else {// 不成功
				QQ360Log.e(TAG, "createChildMore 222..." + json.toString());
				
				listener.ParserCompleteListener(response, json);

			}
		} catch (Exception e) {
			// Reading ret or msg throws when either key is missing, and those exceptions end here
			// without the listener being called.
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}
	/**
	 * When ret is 0, aParam is converted with Gson into a single Tb_Children that is passed to the
	 * listener; any other ret passes null.
	 */
	public static void get_childinfo(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("get_childinfo", json.toString());
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			
			Tb_Children  childResponse = null;
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			QQ360Log.e(TAG, msg+"-----------------");
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				// An absent or null aParam leaves childResponse null.
				if (!json.isNull("aParam"))
				{
							
					QQ360Log.e(TAG, json.getString("aParam")+"+++++++++++++++++++");
					// Gson fills a Tb_Children from the text of aParam; a conversion error throws
					// into the catch below before the listener is called.
					childResponse=gson.fromJson(
							json.getString("aParam"),Tb_Children.class);
					
					QQ360Log.e(TAG, childResponse.toString()+"*********************************");
				}
				QQ360Log.e(TAG, listener.toString()+"-----------------");
				
				listener.ParserCompleteListener(response, childResponse);
				QQ360Log.e(TAG, childResponse.toString()+"-----------------");
			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}
	/**
	 * On ret 0, a present, non-null rows value becomes a List of Tb_Children for the listener;
	 * absent or null rows, or a non-zero ret, passes null instead.
	 */
	public static void get_childlist(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("get_childlist", json.toString());
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			List<Tb_Children> tb_childrenLis = null;
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				if (!json.isNull("rows"))
				{
					// 得到返回的对象数据
					tb_childrenLis = (List<Tb_Children>) gson.fromJson(
							json.getString("rows"),
							new TypeToken<List<Tb_Children>>() {
							}.getType());				
					
					listener.ParserCompleteListener(response, tb_childrenLis);
				}else
				{// json收据对象中什么都没有的时候
					listener.ParserCompleteListener(response, null);
				}

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}

	/**
	 * On ret 0 the rows array becomes a List of Tb_User (null when rows is absent), and any other
	 * ret passes null.
	 */
	public static void get_family(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("get_family", json.toString());
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			List<Tb_User> tb_UserLis = null;
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				if (!json.isNull("rows"))
				{
					// 得到返回的对象数据
					tb_UserLis = (List<Tb_User>) gson.fromJson(
							json.getString("rows"),
							new TypeToken<List<Tb_User>>() {
							}.getType());				
					
					listener.ParserCompleteListener(response, tb_UserLis);
				}else
				{// json收据对象中什么都没有的时候
					listener.ParserCompleteListener(response, null);
				}

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}

	/**
	 * Reads rows as a List of Tb_User but hands the listener only its first element. For example,
	 * rows with two users passes the first one, an empty array passes null, and absent rows or a
	 * non-zero ret also pass null.
	 */
	public static void get_info(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("get_info", json.toString());
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			Tb_User  tb_User = null;
			List<Tb_User> tb_UserLis = null;
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				if (!json.isNull("rows"))
				{
					// 得到返回的对象数据
					tb_UserLis = (List<Tb_User>) gson.fromJson(
							json.getString("rows"),
							new TypeToken<List<Tb_User>>() {
							}.getType());	
					// The size check keeps get(0) from throwing when rows is an empty array, so
					// tb_User stays null in that case.
					if(tb_UserLis != null && tb_UserLis.size() > 0)
					{
						tb_User = tb_UserLis.get(0);	
					}
					
					listener.ParserCompleteListener(response, tb_User);
				}else
				{// json收据对象中什么都没有的时候
					listener.ParserCompleteListener(response, null);
				}

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}
	/**
	 * On ret 0 the response entity itself is passed as restData, so a non-null second argument
	 * alone signals success; any other ret passes null.
	 */
	public static void update_childinfo(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("update_childinfo", json.toString());
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				listener.ParserCompleteListener(response, response);

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}

	/**
	 * Both branches pass the raw reply JSON, so restData is never null here, and the caller has to
	 * check the code in the response entity to tell success from failure.
	 */
	public static void update_username(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("update_username", json.toString());
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			 
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
					listener.ParserCompleteListener(response, json);

			} else {// 不成功
				
				listener.ParserCompleteListener(response, json);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}
	/**
	 * Same contract as update_childinfo: success passes the response entity twice, and failure
	 * passes it with null.
	 */
	public static void validPhone(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("validPhone", json.toString());
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
					listener.ParserCompleteListener(response, response);

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 
	}
}
