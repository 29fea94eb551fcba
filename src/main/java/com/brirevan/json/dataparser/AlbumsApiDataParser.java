/*
 * Turns album-related server replies into entities and hands each one to a completion listener in
 * a single call. Every static method takes the same path: it reads the status pair, builds a
 * response packet, and then picks the payload by status. The payload is a Gson-decoded list from
 * rows, one element of that list, the packet itself, or the raw JSON. The methods share no state
 * beyond the log tag and keep nothing between calls, so they can be called in any order. The
 * failure payload differs from method to method, so each listener must suit the parser it is given
 * to.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant.ResponseCode;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.entity.Tb_Children_Total;
import com.brirevan.entity.Tb_Children_Visitor;
import com.brirevan.entity.Tb_Notice_Comment;
import com.brirevan.entity.Tb_Tag;
import com.brirevan.entity.Tb_TagTwo;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 相册接口数据解析类
 *
 * Every method here reads ret and msg, wraps them in an HttpResponseEntity and passes it to
 * the listener with a payload. Ret 0 means success. Any exception ends in the catch, and then
 * the listener is never called. That includes a missing ret or msg key, since
 * JSONObject.get throws for an absent key, and rows that Gson cannot decode. An absent or null
 * rows counts as no rows, except in getTagList and reviewList, which need the key.
 */
public class AlbumsApiDataParser {
    /**
     * Log tag for the stack traces written from every catch block; it holds the class's simple
     * name.
     */
    private static final String TAG = AlbumsApiDataParser.class
            .getSimpleName();

    /**
     * Decodes rows into a list of Tb_Albums. The listener gets that list, or null when rows is
     * absent or JSON null, and also null when ret is non-zero, so a null payload alone does not
     * tell an empty success from a failure.
     */
    public static void childalbumlist(JSONObject mResultJSON,
                                      final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Albums> tb_albumsList = null;
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the list null instead of throwing.
                if (!mResultJSON.isNull("rows")) {
                    // The anonymous TypeToken subclass keeps the full generic type List<Tb_Albums>
                    // at run time, so Gson builds Tb_Albums elements rather than plain maps.
                    Type typeOfT = new TypeToken<List<Tb_Albums>>() {
                    }.getType();
                    tb_albumsList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket, tb_albumsList);
            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }
        } catch (Exception e) {
            // Sends the exception to Umeng's error reporting, with GlobalContext's instance as the
            // context, then writes the full stack trace under TAG.
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Parses the same way as childalbumlist: rows becomes a List<Tb_Albums> or null, and a
     * non-zero ret sends null, so both methods give the listener the same payload shapes.
     */
    public static void childlastestalbumlist(JSONObject mResultJSON,
                                             final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Albums> tb_albumsList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Albums>>() {
                    }.getType();
                    tb_albumsList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket, tb_albumsList);
            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Also yields a List<Tb_Albums>, with null for absent or JSON-null rows and null for any
     * non-zero ret.
     */
    public static void classalbumlist(JSONObject mResultJSON,
                                      final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Albums> tb_albumsList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Albums>>() {
                    }.getType();
                    tb_albumsList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket, tb_albumsList);
            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }
    /**
     * 获取标签列表
     */
    public static void getTagList(JSONObject mResultJSON,final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // The empty list is only a starting value; once the rows key is present, it is
                // replaced by whatever Gson returns for it.
                List<Tb_TagTwo> tagList = new ArrayList<>();
                // Unlike the album lists, rows is probed with get, which throws for a missing key
                // and sends control to the catch. A key holding JSON null comes back as org.json's
                // NULL sentinel rather than Java null, so this test passes and Gson is still
                // called.
                if(mResultJSON.get("rows")!=null){
                    Type typeOfT = new TypeToken<List<Tb_TagTwo>>(){}.getType();
                    tagList=gson.fromJson(mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket,tagList);
            } else{
                // A non-zero ret sends null rather than the packet as the payload.
                listener.ParserCompleteListener(responsePacket,null);
            }

        } catch (Exception e) {
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
    }
    /**
     * Follows the same flow as getTagList but decodes rows into Tb_Notice_Comment items; a
     * non-zero ret gives null.
     */
    public static void reviewList(JSONObject mResultJSON,final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Notice_Comment> comments = new ArrayList<>();
                if(mResultJSON.get("rows")!=null){
                    Type typeOfT = new TypeToken<List<Tb_Notice_Comment>>(){}.getType();
                    comments=gson.fromJson(mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket,comments);
            } else{
                listener.ParserCompleteListener(responsePacket,null);
            }

        } catch (Exception e) {
            // Here the stack trace is logged before the error report, the reverse of most methods
            // in this class; both steps still run, and no callback follows.
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
    }
    /**
     * Decodes rows into Tb_Albums_Comment items. The payload is null both when rows is absent or
     * JSON null and when ret is non-zero.
     */
    public static void commentlist(JSONObject mResultJSON,
                                   final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Albums_Comment> tb_Albums_CommentList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Albums_Comment>>() {
                    }.getType();
                    tb_Albums_CommentList = gson
                            .fromJson(mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket,
                        tb_Albums_CommentList);
            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Carries no data back: both branches pass the packet again as the payload, so the listener
     * must read its code to tell success from failure.
     */
    public static void commentpost(JSONObject mResultJSON,
                                   final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket,
                        responsePacket);
            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Same shape as commentpost: the packet is both status and payload whatever ret holds, and
     * rows is never read.
     */
    public static void delete(JSONObject mResultJSON,
                              final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket,
                        responsePacket);
            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * On success the payload is a List<Tb_Albums> or null. On failure it is the packet itself, not
     * null as in childalbumlist, so a listener shared with those methods must check the payload's
     * type.
     */
    public static void lastopenlist(JSONObject mResultJSON,
                                    final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Albums> tb_albumsList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Albums>>() {
                    }.getType();
                    tb_albumsList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket, tb_albumsList);

            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Decodes rows into Tb_Children_Visitor items, or null when rows is absent or JSON null.
     */
    public static void lastvisitorlist(JSONObject mResultJSON,
                                       final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                List<Tb_Children_Visitor> tb_Children_VisitorList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Children_Visitor>>() {
                    }.getType();
                    tb_Children_VisitorList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }
                listener.ParserCompleteListener(responsePacket,
                        tb_Children_VisitorList);
            } else {
                // Failure hands over the raw JSONObject rather than the packet or null, so the
                // listener receives the whole unparsed reply, including any keys beyond ret and
                // msg.
                listener.ParserCompleteListener(responsePacket, mResultJSON);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Sends the packet as the payload on both branches; the listener decides the outcome from its
     * code.
     */
    public static void filelike(JSONObject mResultJSON,
                                final JSONParserCompleteListener listener) {
        try {
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket, responsePacket);

            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Like filelike, it builds no Gson instance and passes the packet on both branches.
     */
    public static void like(JSONObject mResultJSON,
                            final JSONParserCompleteListener listener) {
        try {
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket, responsePacket);

            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Reports only the status: both branches pass the packet, and any rows in the reply are
     * ignored.
     */
    public static void post(JSONObject mResultJSON,
                            final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket, responsePacket);

            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Passes the packet on both branches, the same as post.
     */
    public static void postclass(JSONObject mResultJSON,
                                 final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Passes the packet on both branches, so the listener learns the outcome only from the
     * packet's code and message.
     */
    public static void setalbumsopen(JSONObject mResultJSON,
                                     final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Reduces rows to one Tb_Children_Total instead of handing back a list.
     */
    public static void statistics(JSONObject mResultJSON,
                                  final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // A fresh instance is the fallback, so success never sends null: with rows absent,
                // JSON null or [], the listener gets this default object.
                Tb_Children_Total tb_Children_Total = new Tb_Children_Total();
                List<Tb_Children_Total> tb_Children_TotalList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Children_Total>>() {
                    }.getType();
                    tb_Children_TotalList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);

                }
                // Only the first element is kept, so rows [{A},{B}] yields A and drops B. The null
                // test covers rows being absent, and size() > 0 covers an empty array.
                if (tb_Children_TotalList != null
                        && tb_Children_TotalList.size() > 0) {
                    tb_Children_Total = tb_Children_TotalList.get(0);
                }
                listener.ParserCompleteListener(responsePacket,
                        tb_Children_Total);

            } else {
                // Failure sends the packet, so the payload type tells success (Tb_Children_Total)
                // from failure (HttpResponseEntity).
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Decodes rows into Tb_Tag items, not the Tb_TagTwo items of getTagList. Null is sent when
     * rows is absent or JSON null and when ret is non-zero.
     */
    public static void tag(JSONObject mResultJSON,
                           final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {

                List<Tb_Tag> tb_TagList = null;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Tag>>() {
                    }.getType();
                    tb_TagList = gson.fromJson(mResultJSON.getString("rows"),
                            typeOfT);
                }
                listener.ParserCompleteListener(responsePacket, tb_TagList);

            } else {
                listener.ParserCompleteListener(responsePacket, null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * Decodes visitor rows the same way as lastvisitorlist, but failure sends the packet instead
     * of the raw JSON.
     */
    public static void totallastvisitorlist(JSONObject mResultJSON,
                                            final JSONParserCompleteListener listener) {
        try {
            Gson gson = new Gson();
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if (ret == 0) {
                // Declared without a value, so Java's definite-assignment check forces both
                // branches below to set it before the listener call.
                List<Tb_Children_Visitor> tb_Children_VisitorList ;
                if (!mResultJSON.isNull("rows")) {
                    Type typeOfT = new TypeToken<List<Tb_Children_Visitor>>() {
                    }.getType();
                    tb_Children_VisitorList = gson.fromJson(
                            mResultJSON.getString("rows"), typeOfT);
                }else{
                    // Gives the listener an empty list instead of null when rows is absent or null.
                    tb_Children_VisitorList = new ArrayList<Tb_Children_Visitor>();
                }
                listener.ParserCompleteListener(responsePacket,
                        tb_Children_VisitorList);

            } else {
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }

    /**
     * 分享相册到班级
     */
    public static void sharetoClassAlbums(JSONObject mResultJSON,
                                          final JSONParserCompleteListener listener){
        // Shares the status-only shape of post: no Gson, and the packet goes out as the payload
        // whatever ret holds.
        try{
            int ret = mResultJSON.getInt("ret");
            String msg = mResultJSON.getString("msg");
            HttpResponseEntity responsePacket = new HttpResponseEntity(
                    ResponseCode.valueOf(ret), msg);
            if(ret==0){
                listener.ParserCompleteListener(responsePacket, responsePacket);

            }else{
                listener.ParserCompleteListener(responsePacket, responsePacket);
            }
        }catch (Exception e){
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
        }
    }
}
