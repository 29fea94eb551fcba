/*
 * Uploads local files to the server as multipart POSTs through AvatarHttpClient, with one static
 * entry point each for task images, generic files, user avatars and plain image paths. Each method
 * builds RequestParams with the file attached, posts to a fixed endpoint and handles the reply in
 * an anonymous APPJsonHttpResponseHandler. A 200 JSON reply goes to the matching
 * PhotoFileApiDataParser method, which receives the caller's JSONParserCompleteListener. Failures
 * are reported to MobclickAgent and, apart from a missing file in fileupload and
 * imageuploadWithImagePath, become a network-error HttpResponseEntity handed straight to that same
 * listener. The methods keep no state between calls.
 */
package com.brirevan.api.manager;

import com.loopj.android.http.AsyncHttpClient;
import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.FileUploadInfo;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.AvatarHttpClient;
import com.brirevan.json.dataparser.PhotoFileApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 图片，文件，头像上传
 *
 */
public class PhotoFileApiManager {

    /**
     * Log tag used only by imageupload's JSON failure callback; the other log lines pass literal
     * tags.
     */
    private final static String TAG = PhotoFileApiManager.class.getSimpleName();

    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * 图片上传
     *
     * @param fileUploadInfo
     * @param listener
     */
    public static void imageupload(final FileUploadInfo fileUploadInfo, final JSONParserCompleteListener listener) {
        // The two type entries are added as ordinary form fields next to the file part.
        RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/mixed");
        params.put("ENCTYPE", "multipart/mixed");

        // Read before posting so the callbacks can capture it; only the file-error path and the
        // success parser receive the task code, while network failures pass null instead.
        final String taskCode = fileUploadInfo.getTaskCode();

        File f = null;
        // new File throws NullPointerException on a null path, and RequestParams.put throws
        // FileNotFoundException when the file is absent; the broad catch turns either into a
        // network-error response carrying the task code and returns before any request is made.
        try{
            f = new File(fileUploadInfo.getPath_absolute());
            params.put("file", f);
        }catch(Exception e){
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            QQ360Log.e("imageupload", "**********  FileNotFoundException " + fileUploadInfo.getPath_absolute() + "  " + e.getMessage());
            HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, e.getMessage());
            listener.ParserCompleteListener(httpResponseEntity,taskCode);
            return;
        }
        AvatarHttpClient.post("/imageUpload",params,new APPJsonHttpResponseHandler() {
            // Called when the error body parsed as JSON; the fixed message ignores both the body
            // and the status code.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
                String errorMsg = "上传失败：网络异常";
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, errorMsg);
                listener.ParserCompleteListener(httpResponseEntity,null);
                QQ360Log.e(TAG, errorMsg);
            }

            // Called when the error body is not JSON; the message joins the raw body with the
            // throwable's message, so a missing body with a timeout reads "null timeout".
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, responseString + " " + (throwable == null ? "" : throwable.getMessage()));
                listener.ParserCompleteListener(httpResponseEntity,null);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Size is shown in whole megabytes by integer division, so 5,000,000 bytes gives
                // 5,000,000/1024 = 4882, then /1024 = 4 M; the long cast keeps bytesWritten*100
                // from overflowing int, since 30,000,000 bytes times 100 is 3,000,000,000.
                QQ360Log.e("progress " , "总大小  " + totalSize/1024/1024 + " M 已完成 " + ((long) bytesWritten * 100 / totalSize) + "%");
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                // Only a 200 status reaches the parser, which then calls the listener with the
                // task code; any other status ends here and the listener is never called.
                if (statusCode == HttpStatus.SC_OK) {
                    PhotoFileApiDataParser.imageupload(response, listener, taskCode);
                }
            }

            @Override
            public void onFinish() {
                QQ360Log.e("onFinish " , "***** ");
            }
        });
    }
    /**
     * 文件上传
     *
     * @param PathAbsolute
     * @param listener
     */
    public static void fileupload(String PathAbsolute, final JSONParserCompleteListener listener) {
        // Same form as imageupload, but posted to /filesUploadServlet with no task code involved.
        RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/mixed");
        params.put("ENCTYPE", "multipart/mixed");

        File f = new File(PathAbsolute);
        // A missing file is only reported to analytics; the method returns and the listener is
        // never called.
        try {
            params.put("file", f);
        } catch (FileNotFoundException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            return;
        }
        AvatarHttpClient.post("/filesUploadServlet",params,new APPJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                // Every non-JSON failure gets the same fixed network-error message, whatever the
                // status or body.
                HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(httpResponseEntity,null);
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                // On 200 the parser takes over delivery to the listener; other statuses produce no
                // callback.
                if (statusCode == HttpStatus.SC_OK) {
                    PhotoFileApiDataParser.fileupload(response, listener);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 头像上传
     *
     * @param PathAbsolute
     * @param listener
     */
    public static void avatarupload(String PathAbsolute, String userid, final JSONParserCompleteListener listener) {
        // Same multipart form as the other uploads, sent to the avatar endpoint.
        RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/mixed");
        params.put("ENCTYPE", "multipart/mixed");
        File f = new File(PathAbsolute);
        try {
            // Unlike fileupload, a missing avatar file is reported to the listener with a
            // network-error code before returning.
            params.put("file", f);
        } catch (FileNotFoundException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "头像处理失败");
            listener.ParserCompleteListener(httpResponseEntity,null);
            return;
        }

        // The user id is appended to the path as the userId query parameter exactly as given.
        AvatarHttpClient.post("/userAvatarUpload?userId="+userid, params, new APPJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                listener.ParserCompleteListener(httpResponseEntity,null);
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                if (statusCode == HttpStatus.SC_OK) {
                    // On 200 the avatar parser decides what the listener receives.
                    PhotoFileApiDataParser.avatarupload(response, listener);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 带图片路径的图片上传
     * @param imagePath
     * @param listener
     */
    public static void imageuploadWithImagePath(String imagePath ,  final JSONParserCompleteListener listener) {
        // Posts to the same /imageUpload endpoint as imageupload, but takes a bare path and
        // carries no task code.
        RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/mixed");
        params.put("ENCTYPE", "multipart/mixed");

        File f = null;
        // The broad catch covers both a null path and a missing file; either one is reported to
        // analytics and the method returns without calling the listener.
        try{
            f = new File(imagePath);
            params.put("file", f);
        }catch(Exception e){
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
            return;
        }
        AvatarHttpClient.post("/imageUpload",params,new APPJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
                HttpResponseEntity httpResponseEntity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError, "网络异常");
                // Network failures always pass a null task code, matching the other upload
                // methods.
                listener.ParserCompleteListener(httpResponseEntity,null);
            }


            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Same progress arithmetic as imageupload: whole megabytes by integer division,
                // and a long product for the percentage.
                QQ360Log.e("progress " , "总大小  " + totalSize/1024/1024 + " M 已完成 " + ((long) bytesWritten * 100 / totalSize) + "%");
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                if (statusCode == HttpStatus.SC_OK) {
                    // Unlike imageupload, the parser is given no task code, so callers must match
                    // results by listener alone.
                    PhotoFileApiDataParser.imageuploadWithImagePath(response, listener);
                }
            }

            @Override
            public void onFinish() {
                QQ360Log.e("onFinish " , "***** ");
            }
        });
    }
}
