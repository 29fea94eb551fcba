/*
 * Parses school and class API responses into listener callbacks, one static method per response
 * kind, with no shared state beyond the log tag. Each method reads ret and msg, wraps them in an
 * HttpResponseEntity, and on ret 0 uses Gson to turn the JSON text under rows (a list) or aParam
 * (one object) into the result passed to JSONParserCompleteListener.ParserCompleteListener. Most
 * methods that read no payload pass the response entity itself on success and null on failure, so
 * a non-null result means success; classapplyroval instead passes the raw JSONObject either way.
 * Exceptions are caught, reported to Umeng analytics and logged, except in removeMember, which
 * only prints the stack trace.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Class;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.entity.Tb_Class_apply;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.entity.Tb_Dept_User;
import com.brirevan.entity.Tb_Notice;
import com.brirevan.entity.Tb_School;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static parsers; nothing is instantiated and no method depends on an earlier call.
 */
public class SchoolClassApiDataParser {
	/**
	 * Log tag for the stack traces written in the catch blocks; the raw-response logs use literal
	 * tags instead.
	 */
	private static final String TAG = SchoolClassApiDataParser.class.getSimpleName();
	
	
	
	/**
	 * 老师申请班级
	 * @param jsonObject
	 * @param listener
	 */
	public static void apply(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// The caller tells success from failure by the result: on ret 0 the same
		// HttpResponseEntity is passed as both arguments, otherwise null takes its place.
		try {
			// The whole response is logged before any field is read, so it appears in the log even
			// when parsing then fails.
			QQ360Log.e("apply", jsonObject.toString());
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				// The callback runs inside the try, so an exception thrown by the listener itself
				// is also caught and reported here.
				listener.ParserCompleteListener(responseEntity, responseEntity);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	
	/**
	 * 撤销申请
	 * @param jsonObject
	 * @param listener
	 */
	public static void applyrevocation(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same contract as apply: the result is the response entity on ret 0 and null on any other
		// code.
		try {
			QQ360Log.e("applyrevocation", jsonObject.toString());
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				listener.ParserCompleteListener(responseEntity, responseEntity);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 老师申请学校
	 * @param jsonObject
	 * @param listener
	 */
	public static void applyschool(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same contract as apply; no payload is read from the response.
		try {
			QQ360Log.e("applyschool", jsonObject.toString());
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				listener.ParserCompleteListener(responseEntity, responseEntity);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 老师申请状态
	 * @param jsonObject
	 * @param listener
	 */
	public static void applystatus(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// The result is a single Tb_Class_apply, or null when ret is nonzero or aParam is absent
		// or JSON null; rows is not read here.
		try {
			QQ360Log.e("请求数据", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				Tb_Class_apply apply = null;
				// aParam is a single object, not a list, so its JSON text is parsed straight into
				// one Tb_Class_apply. It is absent or JSON null when there is no application.
				if (!jsonObject.isNull("aParam")) {
					apply = gson.fromJson(jsonObject.getString("aParam"), 
							Tb_Class_apply.class);
					// Copies the value Gson filled in for getSchoolName into the property set by
					// setSchoolname, so both hold the same school name before the object reaches
					// the listener.
					apply.setSchoolname(apply.getSchoolName());
				}
				
				listener.ParserCompleteListener(responseEntity, apply);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 老师申请班级列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void applylist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// The result is a HashMap rather than a list: key count holds aParam.undealcount and key
		// array holds the parsed rows, or null when rows is absent or JSON null.
		try {
			QQ360Log.e("applylist", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Class_apply> applyList = null;
				// isNull is true both for a missing key and for a JSON null, so either case leaves
				// the list null instead of throwing.
				if (!jsonObject.isNull("rows")) {
					applyList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Class_apply>>() {}.getType());
				}
				
				// aParam with undealcount is required even when rows is empty: if either is
				// missing, getJSONObject or getString throws and the listener is never called. The
				// count is kept as the string getString returns, not parsed to a number.
				String count = jsonObject.getJSONObject("aParam").getString("undealcount");
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("count", count);
				hashMap.put("array", applyList);
				listener.ParserCompleteListener(responseEntity, hashMap);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 老师申请批准和拒绝
	 * @param jsonObject
	 * @param listener
	 */
	public static void classapplyroval(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Both branches hand the listener the raw JSONObject, so the result is never null here and
		// the caller must read the code in responseEntity to tell success from failure.
		try {
			QQ360Log.e("classapplyroval", jsonObject.toString());
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				listener.ParserCompleteListener(responseEntity, jsonObject);
			}else{
				listener.ParserCompleteListener(responseEntity, jsonObject);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	
	/**
	 * 家长班级列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void childclasslist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// The result is a List of Tb_Class_student from rows; it is null when ret is nonzero or
		// rows is absent or JSON null, so an empty list only arrives when rows is an empty array.
		try {
			QQ360Log.e("childclasslist", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Class_student> childClassList = null;
				if (!jsonObject.isNull("rows")) {
					childClassList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Class_student>>() {}.getType());
				}
				
				listener.ParserCompleteListener(responseEntity, childClassList);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 班级列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void classList(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same rows-to-list pattern with Tb_Class; a failed call and a missing rows key both give
		// a null result, and only responseEntity tells them apart.
		try {
			QQ360Log.e("classList", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Class> tb_Classlist = null;
				if (!jsonObject.isNull("rows")) {
					tb_Classlist = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Class>>() {}.getType());
				}
				
				listener.ParserCompleteListener(responseEntity, tb_Classlist);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 班级学生列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void classstudentlist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Uses the same element type, Tb_Class_student, as childclasslist; only the logged tag
		// differs.
		try {
			QQ360Log.e("classstudentlist", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Class_student> classstudentlist = null;
				if (!jsonObject.isNull("rows")) {
					classstudentlist = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Class_student>>() {}.getType());
				}
				listener.ParserCompleteListener(responseEntity, classstudentlist);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 班级老师列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void classteacherlist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same rows-to-list pattern, parsing each row as a Tb_Class_Teacher.
		try {
			QQ360Log.e("classteacherlist", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Class_Teacher> classTeacherList = null;
				if (!jsonObject.isNull("rows")) {
					classTeacherList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Class_Teacher>>() {}.getType());
				}
				listener.ParserCompleteListener(responseEntity, classTeacherList);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 学校老师列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void schoolteacherlist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Teachers of a school are parsed as Tb_Dept_User, not Tb_Class_Teacher, so the two
		// teacher lists deliver different element types to their listeners.
		try {
			QQ360Log.e("schoolteacherlist", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Dept_User> tbTeachers = null;
				if (!jsonObject.isNull("rows")) {
					tbTeachers = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Dept_User>>() {}.getType());
				}
				listener.ParserCompleteListener(responseEntity, tbTeachers);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 学校列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void schoollist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same rows-to-list pattern with Tb_School; null on a nonzero ret or a missing rows key.
		try {
			QQ360Log.e("schoollist", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_School> tb_SchoolList = null;
				if (!jsonObject.isNull("rows")) {
					tb_SchoolList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_School>>() {}.getType());
				}
				listener.ParserCompleteListener(responseEntity, tb_SchoolList);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	/**
	 * 班级通知公告列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void noticelist(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// On a nonzero ret a second log line is written before null is passed; on success the
		// result is a List of Tb_Notice, or null when rows is absent.
		try {
			QQ360Log.e("文章列表：", jsonObject.toString());
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_Notice> tb_NoticeList = null;
				if (!jsonObject.isNull("rows")) {
					tb_NoticeList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_Notice>>() {}.getType());
				}
				listener.ParserCompleteListener(responseEntity, tb_NoticeList);
			}else{
				QQ360Log.e("获取班级通知公告列表   tb_NoticeList....", " 失败 .....");
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 学校详情
	 * @param jsonObject
	 * @param listener
	 */
	public static void schooldetail(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// rows is read as an array even for one school and only element 0 is kept: two rows
		// deliver the first, zero rows or a missing key deliver null.
		try {
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				Tb_School tb_School = null;
				List<Tb_School> tb_SchoolList = null;
				if (!jsonObject.isNull("rows")) {
					tb_SchoolList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_School>>() {}.getType());
				}
				if(tb_SchoolList!=null&&tb_SchoolList.size()>0){
					tb_School = tb_SchoolList.get(0);
				}
				listener.ParserCompleteListener(responseEntity, tb_School);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	/**
	 * 学校查询列表
	 * @param jsonObject
	 * @param listener
	 */
	public static void schoolsearch(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Gives the same output as schoollist but logs nothing before parsing, so a failed parse
		// leaves only the stack trace in the log.
		try {
			Gson gson = new Gson();
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				List<Tb_School> tb_SchoolList = null;
				if (!jsonObject.isNull("rows")) {
					tb_SchoolList = gson.fromJson(jsonObject.getString("rows"), 
							new TypeToken<List<Tb_School>>() {}.getType());
				}
				listener.ParserCompleteListener(responseEntity, tb_SchoolList);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Generic parser for responses with no payload: the entity itself on ret 0, null otherwise,
	 * the same contract the action-specific methods in this class follow.
	 */
	public static void commonPostDataParser(JSONObject jsonObject, JSONParserCompleteListener listener){
		try {
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				listener.ParserCompleteListener(responseEntity, responseEntity);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 移除老师和学生
	 * @param jsonObject
	 * @param listener
	 */
	public static void removeMember(JSONObject jsonObject, JSONParserCompleteListener listener){
		// Same contract as commonPostDataParser, but an exception is only printed with
		// printStackTrace, not sent to MobclickAgent or written through QQ360Log.
		try {
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				listener.ParserCompleteListener(responseEntity, responseEntity);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 班级通知公告删除
	 * @param jsonObject
	 * @param listener
	 */
	public static void deleteArticle(JSONObject jsonObject, JSONParserCompleteListener listener) {
		// Same contract as commonPostDataParser; a missing ret or msg ends in the catch block with
		// no callback.
		try {
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			HttpResponseEntity responseEntity = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
			if(ret == 0){
				listener.ParserCompleteListener(responseEntity, responseEntity);
			}else{
				listener.ParserCompleteListener(responseEntity, null);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		}
	}
	
}
