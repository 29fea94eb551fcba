/*
 * Turns JSON replies from the account APIs into an HttpResponseEntity plus a payload, then hands
 * both to JSONParserCompleteListener.ParserCompleteListener on the caller's thread. Each method
 * reads "ret" and "msg" first and builds the response from them. The payload depends on the method
 * and the branch: a LoginUserEntity or LoginTeacherEntity, the raw JSONObject, the response
 * itself, the msg string, or null. Errors such as a missing key throw into the catch, which
 * reports to MobclickAgent and logs. In the catch, the two login parsers, validPhone, invite and
 * familyInfo also call back with ResponseCodeError. register_post, logout, forget_password,
 * update_password and updateChildTheme only report and log.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.LoginUserEntity;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户api 数据解析类
 *
 * Each parser reads "ret" and "msg" and wraps them through
 * com.brirevan.common.Constant.ResponseCode, a different class from com.brirevan.im.Constant.
 * ret 0 means success.
 */
public class AccountApiDataParser {

    /**
     * Log tag used for the stack traces printed in every catch block.
     */
    private static final String TAG =  AccountApiDataParser.class.getSimpleName();
    /**
     * 解析登录数据
     * @param jsonObject
     * @param listener
     */
    public static void loginDataparser(JSONObject jsonObject, JSONParserCompleteListener listener) {
        // Any exception, including a missing key, is reported to analytics and logged, and the
        // listener gets a failure with code 3.
        try {
            // Logs the whole reply at error level before any field is read.
            QQ360Log.e("loginDataparser",jsonObject.toString());
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            // A failed reply may carry no aParam.
            JSONObject  aParam = jsonObject.optJSONObject("aParam");
            Gson gson = new Gson();
            // The response is built before the branch, so both the success and the failure
            // callback carry the same code and message.
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                LoginUserEntity logins = new LoginUserEntity();
                // The uid is read through toString() and then parsed, so either 123 or "123" gives
                // 123L. A non-numeric value throws NumberFormatException into the catch, as does a
                // success reply with no aParam.
                logins.setUid(Long.valueOf(aParam.get("uid").toString()));
                logins.setUsername(aParam.get("username").toString());
                logins.setAccount(aParam.getString("phone"));
                logins.setFamilycode(aParam.getLong("familycode"));
                //加个孩子的解析
                List<Tb_Children> tb_ChildrenList = new ArrayList<Tb_Children>();
                // The list is attached before it is filled, so the children added in the loop
                // below end up on logins.
                logins.setChildList(tb_ChildrenList);
                JSONArray rowChild = null;
                // opt returns null only when the key is absent. A JSON null comes back as
                // JSONObject.NULL, which passes this check and then makes getJSONArray throw.
                if(jsonObject.opt("rows") != null){
                    rowChild = jsonObject.getJSONArray("rows");
                }

                if(rowChild != null){
                    for(int i=0;i<rowChild.length();i++){
                        Tb_Children tb_Children = new Tb_Children();
                        JSONObject jo = rowChild.getJSONObject(i);
                        tb_Children.setBirthday(jo.getLong("birthday"));
                        tb_Children.setChildname(jo.getString("childname"));
                        tb_Children.setFamilycode(jo.getLong("familycode"));
                        // The id is optional: an absent key leaves the id null, and any present
                        // value must read as a long.
                        tb_Children.setId(jo.opt("id")==null?null:jo.getLong("id"));
                        // Popular and rank are not read from the reply, so every parsed child
                        // starts with "" and 0.
                        tb_Children.setPopular("");
                        tb_Children.setRank(0);
                        tb_Children.setSchoolid(jo.getLong("schoolid"));
                        tb_Children.setSex(jo.getInt("sex"));
                        tb_Children.setThemepic(jo.getString("themepic"));
                        //处理班级信息
                        List<Tb_Class_student> childclasslist = new ArrayList<Tb_Class_student>();
                        if(jo.opt("classList") != null){
                            // getString returns the array as JSON text, which Gson then maps onto
                            // Tb_Class_student by field name. When classList is absent, the child
                            // keeps the empty list built above.
                            childclasslist = gson.fromJson(jo.getString("classList"), new TypeToken<List<Tb_Class_student>>() {}.getType());
                        }
                        // Logs how many classes were parsed for this child.
                        QQ360Log.e("login"," login222222222222 "+ childclasslist.size());
                        tb_Children.setClassStudentList(childclasslist);
                        tb_ChildrenList.add(tb_Children);
                    }
                }
                // The listener is called once, after every child has been parsed; an exception in
                // any row skips this call and goes to the catch.
                listener.ParserCompleteListener(response, logins);
            }else{
                listener.ParserCompleteListener(response, null);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
            // Uses e.getMessage(), so an exception with no message shows as "null" at the end of
            // the text.
            listener.ParserCompleteListener(new HttpResponseEntity(Constant.ResponseCode.ResponseCodeError, "请求失败,请联系我们获得解决办法。错误信息：" + e.getMessage()), null);
        }
    }


    /**
     * 解析老师 登录数据
     * @param jsonObject
     * @param listener
     */
    public static void loginTeacherDataparser(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            QQ360Log.e("loginTeacherDataparser",jsonObject.toString());
            Gson gson = new Gson();
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // aParam and rows are mapped by field name onto LoginTeacherEntity and
                // Tb_Class_Teacher, so the JSON keys must match those fields.
                LoginTeacherEntity logins = gson.fromJson(jsonObject.getString("aParam"), LoginTeacherEntity.class);
                // A success reply without "rows" makes getString throw, so the teacher login then
                // comes back through the catch with a null payload.
                List<Tb_Class_Teacher> classteacherList = gson.fromJson(jsonObject.getString("rows"),  new TypeToken<List<Tb_Class_Teacher>>() {}.getType());
                logins.setClassteacherList(classteacherList);
                listener.ParserCompleteListener(response, logins);
            }else{
                listener.ParserCompleteListener(response, null);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
            listener.ParserCompleteListener(new HttpResponseEntity(Constant.ResponseCode.ResponseCodeError, "请求失败,请联系我们获得解决办法。错误信息：" + e.getMessage()), null);
        }
    }

    /**
     * 解析注册
     * @param jsonObject
     * @param listener
     */
    public static void register_post(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            QQ360Log.e("register_post",jsonObject.toString());
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // Both branches pass the raw reply, so the caller reads any extra fields itself
                // and tells success from failure by the response code.
                listener.ParserCompleteListener(response, jsonObject);
            }else{
                listener.ParserCompleteListener(response, jsonObject);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
        }
    }


    /**
     * 解析注销
     * @param jsonObject
     * @param listener
     */
    public static void logout(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // On success the payload is the response itself, and on failure it is null.
                // forget_password and update_password follow the same pattern.
                listener.ParserCompleteListener(response, response);
            }else{
                listener.ParserCompleteListener(response, null);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * 解析 忘记密码
     * @param jsonObject
     * @param listener
     */
    public static void forget_password(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(response, response);
            }else{
                listener.ParserCompleteListener(response, null);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
        }
    }


    /**
     * 修改用户密码
     * @param jsonObject
     * @param listener
     */
    public static void update_password(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(response, response);
            }else{
                listener.ParserCompleteListener(response, null);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
        }
    }


    /**
     * 检测手机号合法性
     * @param jsonObject
     * @param listener
     */
    public static void validPhone(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");

            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // Both branches pass the raw JSON. The caller checks the response code to learn
                // whether the phone number was accepted.
                listener.ParserCompleteListener(response, jsonObject);
            }else{
                listener.ParserCompleteListener(response, jsonObject);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));

            // Like the login parsers, this catch still calls the listener, with code 3 and here the
            // raw JSON, so the caller always gets an answer.
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeError, "请求失败,请联系我们获得解决办法。错误信息：" + e.getStackTrace().toString());
            listener.ParserCompleteListener(response, jsonObject);
        }
    }


    /**
     * 邀请亲友
     * @param jsonObject
     * @param listener
     */
    public static void invite(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");

            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // On success the payload is the server's msg string. On failure it is the whole
                // reply.
                listener.ParserCompleteListener(response, msg);
            }else{
                listener.ParserCompleteListener(response, jsonObject);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));

            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeError, "请求失败,请联系我们获得解决办法。错误信息：" + e.getStackTrace().toString());
            listener.ParserCompleteListener(response, jsonObject);
        }
    }


    /**
     * 获取家庭信息
     * @param jsonObject
     * @param listener
     */
    public static void familyInfo(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            QQ360Log.e("familyInfo",jsonObject.toString());
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            // rows is read before ret is checked, so a reply without rows goes to the catch and
            // comes back with code 3.
            JSONArray rows = jsonObject.getJSONArray("rows");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                LoginUserEntity logins = null;
                JSONObject  firstRow = null;
                // 只取第一条记录
                int i = 0;
                // i is fixed at 0, so this if reads at most the first row. With an empty rows
                // array, logins stays null and the listener gets a success response with a null
                // payload.
                if (i < rows.length()) {
                    firstRow = rows.getJSONObject(i);
                    logins = new LoginUserEntity();
                    // This reply uses the keys "idS" and "account" where login uses "uid" and
                    // "phone", and it is the only parser here that sets the user type.
                    logins.setUid(Long.valueOf(firstRow.get("idS").toString()));
                    logins.setUsername(firstRow.get("username").toString());
                    logins.setAccount(firstRow.getString("account"));
                    logins.setFamilycode(firstRow.getLong("familycode"));
                    logins.setUserType(firstRow.getInt("usertype"));
                }
                listener.ParserCompleteListener(response, logins);
            }else{
                listener.ParserCompleteListener(response, null);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeError, "请求失败,请联系我们获得解决办法。错误信息：" + e.getStackTrace().toString());
            // Unlike the login catch, this passes the raw reply rather than null, so the caller
            // can still inspect it.
            listener.ParserCompleteListener(response, jsonObject);
        }
    }

    /**
     * 更换孩子主题背景图片
     * @param jsonObject
     * @param listener
     */
    public static void updateChildTheme(JSONObject jsonObject, JSONParserCompleteListener listener) {
        try {
            int ret = jsonObject.getInt("ret");
            String msg = jsonObject.getString("msg");
            HttpResponseEntity response = new HttpResponseEntity(Constant.ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // Both branches pass the response as the payload, so the caller must check its
                // code to learn whether the theme changed.
                listener.ParserCompleteListener(response, response);
            }else{
                listener.ParserCompleteListener(response, response);
            }
        }catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG,QQ360Log.getStackTraceString(e));
        }
    }


}
