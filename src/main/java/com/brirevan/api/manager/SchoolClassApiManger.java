/*
 * Wraps the school, class, teacher and notice endpoints of the HTTP API as static methods that
 * return nothing. Each method packs its arguments into loopj RequestParams and sends them with
 * APPHttpClient, as a GET or a POST, to a fixed relative path. The result reaches the caller only
 * through the JSONParserCompleteListener given to that call. On success, the JSON body and that
 * listener are handed to the matching data-parser method. On failure, the throwable is reported to
 * MobclickAgent and the listener gets a network-error HttpResponseEntity with null data.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.AlbumsApiDataParser;
import com.brirevan.json.dataparser.SchoolClassApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Has no fields, and every member is a public static void request method, so calls share no state
 * inside this class.
 */
public class SchoolClassApiManger {
    /**
     * POSTs the class, child, user and school ids as form fields to the apply endpoint; the reply
     * goes to SchoolClassApiDataParser.apply.
     */
    public static void apply(String classid, String childid, String userid, String schoolid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        params.put("childid",childid);
        params.put("userid",userid);
        params.put("schoolid",schoolid);
        APPHttpClient.post("/v1/school/apply.do", params, new APPJsonHttpResponseHandler() {
            // Overridden with an empty body, so whatever the base handler does on finish is
            // replaced by nothing; the listener is reached only from onSuccess or onFailure.
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The listener is passed on rather than called here, so whether and how the caller
                // is notified on success is decided by the parser method.
                SchoolClassApiDataParser.apply(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable ) {
                // The throwable is reported before the listener runs, so a listener that throws
                // still leaves the failure recorded.
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                // Every failure becomes the same entity, with one network-error code and the fixed
                // message 网络异常 (network error); statusCode and responseString are dropped, so
                // callers cannot tell failures apart.
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                // The data argument is null here, so a listener must check the entity's code
                // before using the data.
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     * POSTs an apply id and a child id to the revocation endpoint; the reply goes to
     * SchoolClassApiDataParser.applyrevocation.
     */
    public static void applyrevocation(String applyid, String childid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("applyid", applyid);
        params.put("childid", childid);
        APPHttpClient.post("/v1/school/applyrevocation.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.applyrevocation(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     * Fetches one page of applications for a teacher with a GET. The camel-case teacherId argument
     * is sent under the key teacherid, and page is passed as the string it is given.
     */
    public static void getApplyListByTeacher(String teacherId, String page, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("teacherid", teacherId);
        params.put("page", page);
        APPHttpClient.get("/v1/teacher/classapplyList.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.applylist(response, listener);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }

    /**
     * POSTs a teacher's decision on one application. applyid and classid are Longs and operate is
     * an int, all added with the free-text reason; operate is sent as given, with no check of its
     * value here.
     */
    public static void classapplyroval(Long applyid, Long classid, int operate, String reason, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("applyid", applyid);
        params.put("classid", classid);
        params.put("operate", operate);
        params.put("reason", reason);
        APPHttpClient.post("/v1/teacher/classapplyroval.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.classapplyroval(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }

    /**
     * POSTs eight form fields describing a school to the applyschool endpoint; userid is the only
     * value that is not a String.
     */
    public static void applyschool(String city, String schoolname, Long userid, String contactname, String phone, String promoter, String promoterphone, String remark, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("schoolname", schoolname);
        params.put("userid", userid);
        params.put("contactname", contactname);
        params.put("phone", phone);
        params.put("promoter", promoter);
        params.put("promoterphone", promoterphone);
        params.put("remark", remark);
        APPHttpClient.post("/v1/school/applyschool.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.applyschool(response, listener);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }



    /**
     * GET keyed only by childid; the reply goes to SchoolClassApiDataParser.applystatus.
     */
    public static void applystatus(String childid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("childid", childid);
        APPHttpClient.get("/v1/school/applystatus.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.applystatus(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }

    /***
     * 获取宝宝的所在班级（CLASSLIST）
     *
     * @param childid       宝宝ID
     * @param listener
     */
    public static void childclasslist(String childid, final JSONParserCompleteListener listener) {
        // Because this is a GET, childid travels in the query string rather than in a form body.
        RequestParams params = new RequestParams();
        params.put("childid", childid);
        APPHttpClient.get("/v1/school/childclasslist.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.childclasslist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }

    /***
     * 查询班级列表（CLASSLIST）
     *
     * @param schoolid      站点ID
     * @param listener
     */
    public static void classList(String schoolid, final JSONParserCompleteListener listener) {
        // Same one-parameter GET shape as childclasslist, differing only in the key, the endpoint
        // and the parser method.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        APPHttpClient.get("/v1/school/classList.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.classList(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /***
     * 获取班级成员（CLASSLIST）
     *
     * @param classid       班级ID
     * @param listener
     */
    public static void classstudentlist(String classid, final JSONParserCompleteListener listener) {
        // Sends the class id to classstudentlist.do; the reply goes to the parser method of the
        // same name.
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        APPHttpClient.get("/v1/school/classstudentlist.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.classstudentlist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     * Identical in request shape to classstudentlist and differs only in endpoint and parser, so a
     * change to one usually belongs in both.
     */
    public static void classteacherlist(String classid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        APPHttpClient.get("/v1/school/classteacherlist.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.classteacherlist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }

    /***
     * 获取本站点的老师列表
     *
     * @param schoolid  站点id
     * @param listener
     */
    public static void schoolteacherlist(String schoolid, final JSONParserCompleteListener listener) {
        // Unlike the neighbouring school queries, this one goes to a path under /v1/teacher/,
        // while still being keyed by schoolid.
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        APPHttpClient.get("/v1/teacher/teacherlist.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.schoolteacherlist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /***
     * 查询站点列表（SCHOOLLIST）
     *
     * @param type 查询类型
     * @param listener
     */
    public static void schoollist(Constant.QQ360SchoolType type, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        // The enum goes on the wire as whatever its value() returns, so the sent value is set in
        // Constant.QQ360SchoolType and not by the constant's name.
        params.put("type", type.value());
        APPHttpClient.get("/v1/school/schoollist.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.schoollist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     *  获取评论列表
     * @param noticeId
     * @param listener
     */
    public static void reviewList(String noticeId, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("noticeid", noticeId);
        // Sends the notice id under the key noticeid to the notice comment list endpoint.
        APPHttpClient.get(
            "/v1/school/noticecommentlist.do", params,
            new APPJsonHttpResponseHandler() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The comment list is parsed by AlbumsApiDataParser.reviewList rather than by
                    // a SchoolClassApiDataParser method, so changes to this reply's format belong
                    // in that parser.
                    AlbumsApiDataParser.reviewList(response, listener);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
            HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
            listener.ParserCompleteListener(error, null);
                }
            });
    }


    /**
     * 获得文章列表，参数中带班级id
     *
     * @param areaid        地区id
     * @param schoolid      站点id
     * @param classid       班级id
     * @param listener
     */
    public static void noticelist(String areaid, String schoolid, String classid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("areaid", areaid);
        params.put("schoolid", schoolid);
        params.put("classid", classid);
        // Uses the same noticeliststudent endpoint as getArticlelistByStudent, but with area,
        // school and class ids instead of child id, type and page; both replies go through
        // SchoolClassApiDataParser.noticelist.
        APPHttpClient.get(
            "/v1/school/noticeliststudent.do", params,
            new APPJsonHttpResponseHandler() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SchoolClassApiDataParser.noticelist(response, listener);
                }

                @Override
                public void onFailure(
                        int statusCode, Header[] headers, String responseString,
                        Throwable throwable) {
            MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
            HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
            listener.ParserCompleteListener(error, null);
                }
            }
        );
    }


    /**
     * Student-side notice list, paged: childId is sent under the key childid, and type and page
     * are strings passed through unchanged.
     */
    public static void getArticlelistByStudent(
            String childId, String type,
            String page, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("childid", childId);
        params.put("type", type);
        params.put("page", page);
        // Shares its endpoint with noticelist; only the query parameters differ between the two.
        APPHttpClient.get("/v1/school/noticeliststudent.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.noticelist(response, listener);
            }

            @Override
            public void onFailure(
                    int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     * Teacher-side counterpart of getArticlelistByStudent, sending to noticelistteacher.do.
     */
    public static void getArticlelistByTeacher(
            String teachid, String type,
            String page, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        // The teacher id is sent under the key uid, not under a name derived from the teachid
        // argument.
        params.put("uid", teachid);
        params.put("type", type);
        params.put("page", page);
        APPHttpClient.get("/v1/school/noticelistteacher.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // All three notice-list methods share this parser, so its output must suit student
                // and teacher lists alike.
                SchoolClassApiDataParser.noticelist(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /***
     * 查询某个参数的站点详细
     *
     * @param schoolid  站点id
     * @param listener
     */
    public static void schooldetail(String schoolid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("schoolid", schoolid);
        // GET to schooldetail.do with the school id; the reply goes to
        // SchoolClassApiDataParser.schooldetail.
        APPHttpClient.get("/v1/school/schooldetail.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.schooldetail(response, listener);
            }

            @Override
            public void onFailure(
                    int statusCode, Header[] headers, String responseString, Throwable throwable
            ) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }

    /**
     * 查询站点
     * 搜索站点名称
     *
     * @param key
     * @param listener
     */
    public static void schoolsearch(String key, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("key", key);
        // This search is sent as a POST, unlike the other lookups here, so the key travels in the
        // request body rather than in the query string.
        APPHttpClient.post("/v1/school/schoolsearch.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.schoolsearch(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     * 老师发布文章
     *
     * @param classid       班级ID
     * @param content       文章内容
     * @param filelist      文件列表
     * @param listener
     */
    public static void postArticle(String type, String classid, String areaid, String schoolid,
                                   String uid, String username, String content, String filelist, final JSONParserCompleteListener listener) {
        // Builds a POST form for a new notice. Of the argument values, only type, schoolid,
        // classid, uid, username, content and filelist are put into it.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("schoolid", schoolid);
        params.put("classid", classid);
        params.put("uid", uid);
        params.put("username", username);
        // The title field is fixed to an empty string, so the text reaches the server only through
        // content.
        params.put("title", "");
        params.put("content", content);
        // filelist arrives already as one String and is sent under the key fileurlList; this
        // method does no joining or encoding of several files.
        params.put("fileurlList", filelist);
        APPHttpClient.post(
            "/v1/teacher/postnotice.do", params,
                new APPJsonHttpResponseHandler() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                        // The raw reply is logged before parsing, so it can be seen even if the
                        // parser rejects it.
                        QQ360Log.e("发布 文章》。。。。。", response.toString());
                        // Uses the shared commonPostDataParser rather than a parser method tied to
                        // this endpoint.
                        SchoolClassApiDataParser.commonPostDataParser(response, listener);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                        HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                        listener.ParserCompleteListener(error, null);
                    }
                }
        );
    }


    /**
     * Removes a child from a class with a GET to deletestudent.do. It is the only handler in this
     * class that does not override onFinish, so the base handler's onFinish runs unchanged.
     */
    public static void removeMember(Long childid, Long classid, String uid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        params.put("childid", childid);
        params.put("classid", classid);
        params.put("uid", uid);
        APPHttpClient.get("/v1/teacher/deletestudent.do", params, new APPJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                SchoolClassApiDataParser.removeMember(response, listener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The only failure path in this class that uses responseString and statusCode,
                // logging both before the usual report and error entity.
                QQ360Log.e("", "错误信息：" + responseString + "     错误代码：" + statusCode);
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(error, null);
            }
        });
    }


    /**
     * @param articleid     文章ID
     * @param uid           删除人ID
     * @param listener
     */
    public static void deleteArticle(String articleid, String uid, final JSONParserCompleteListener listener) {
        RequestParams params = new RequestParams();
        // The article id is sent under the key noticeid, the same key the notice comment list
        // uses.
        params.put("noticeid", articleid);
        params.put("uid", uid);
        APPHttpClient.post(
            "/v1/school/noticedelete.do", params,
            new APPJsonHttpResponseHandler() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SchoolClassApiDataParser.deleteArticle(response, listener);
                }

                @Override
                public void onFailure(
                        int statusCode, Header[] headers, String responseString,
                        Throwable throwable) {
            MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
            HttpResponseEntity error = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
            listener.ParserCompleteListener(error, null);
                }
            }
        );
    }
}
