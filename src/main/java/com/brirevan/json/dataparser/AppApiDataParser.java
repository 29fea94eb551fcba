/*
 * Parses app-level server replies (an update check, a feedback list and a feedback post) into
 * entities for a completion listener. Each static method reads ret and msg, wraps them in a
 * response packet and picks a payload by status. A missing key or undecodable JSON is caught,
 * reported to Umeng and logged, and then no callback happens.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant.ResponseCode;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Feedback;
import com.brirevan.entity.Tb_Version;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用接口数据解析类
 *
 */
public class AppApiDataParser {

    private static final String TAG = AppApiDataParser.class.getSimpleName();

    /**
     * 获取升级版本
     */
    public static void version(JSONObject mResultJSON,
                               final JSONParserCompleteListener listener) {
        // Builds one Tb_Version: aParam is decoded first as the base object, and then each rows
        // element overwrites its fields.
        try {
            int ret = mResultJSON.getInt("ret");
                String msg = mResultJSON.getString("msg");

                // Writes the whole reply text to the error log, under an empty tag, on every call
                // that gets past reading ret and msg, whether it succeeded or not.
                QQ360Log.e("", "------------返回json：" + mResultJSON.toString());

                Gson gson = new Gson();
                HttpResponseEntity responsePacket = new HttpResponseEntity(
                        ResponseCode.valueOf(ret), msg);
                if (ret == 0) {
                    // getString throws when aParam is missing, so a success reply without it ends
                    // in the catch and the listener gets nothing.
                    Tb_Version version = gson.fromJson(
                            mResultJSON.getString("aParam"), Tb_Version.class);
                    List<Tb_Version> tb_VersionList = null;
                    if (!mResultJSON.isNull("rows")) {
                        Type typeOfT = new TypeToken<List<Tb_Version>>() {
                        }.getType();
                        tb_VersionList = gson.fromJson(
                                mResultJSON.getString("rows"), typeOfT);
                    }
                    if (tb_VersionList != null && tb_VersionList.size() > 0) {
                        // Each pass overwrites the same fields, so only the last row's values
                        // remain: rows [v1, v2] leaves version holding v2's content, id, versionNo
                        // and the rest. Fields not copied here keep their aParam values.
                        for (Tb_Version item : tb_VersionList) {
                            version.setContent(item.getContent());
                            version.setDowncount(item.getDowncount());
                            version.setFilename(item.getFilename());
                            version.setId(item.getId());
                            version.setInputdate(item.getInputdate());
                            version.setIsactive(item.getIsactive());
                            version.setSize(item.getSize());
                            version.setUpdateDesc(item.getUpdateDesc());
                            version.setUpdateType(item.getUpdateType());
                            version.setVersionNo(item.getVersionNo());
                            version.setVersionName(item.getVersionName());
                            version.setDownloadurl(item.getDownloadurl());
                            version.setDowncount(item.getDowncount());

                        }

                    }
                    listener.ParserCompleteListener(responsePacket, version);
                } else {
                    // A non-zero ret sends null, not the packet, as the payload.
                    listener.ParserCompleteListener(responsePacket, null);
                }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Decodes rows into Tb_Feedback items. The listener gets null both when rows is absent or JSON
     * null and when ret is non-zero.
     */
    public static void feedbacklist(JSONObject mResultJSON,
                                    final JSONParserCompleteListener listener) {
        try {
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            Gson gson = new Gson();
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Feedback> tb_FeedbackList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Feedback>>() {
                    }.getType();
                    tb_FeedbackList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket, tb_FeedbackList);
            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    public static void feedback_post(JSONObject mResultJSON,
                                     final JSONParserCompleteListener listener) {
        try {
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            Gson gson = new Gson();
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            // Success passes the packet as its own payload while failure passes null, unlike the
            // post methods of AlbumsApiDataParser, which send the packet on both branches.
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }

        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }
}
