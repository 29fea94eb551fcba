/*
 * Crops a picked image file and uploads the result, either as the user's avatar or as a theme
 * picture. onCreate reads the file path, user id and crop size from the intent, then decodes and
 * rotates the image into the clip view, or prompts and finishes when that fails. The Done button
 * clips and saves the image on a worker thread, then starts the upload on the UI thread. The
 * theme-picture path adds a second call that applies the uploaded file id. A success returns the
 * saved path as RESULT_OK and finishes; a failure only prompts and keeps the screen open for
 * another try.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.api.manager.PhotoFileApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.BitmapUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.ImageTools;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.ClipImageLayout;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.ImageUploadResult;
import com.brirevan.listener.JSONParserCompleteListener;

import java.io.File;

public class CropAvatarActivity extends BaseActivity {

    /**
     * Only set when the image decodes; the Done handler reads it from the worker thread.
     */
    private ClipImageLayout mClipImageLayout;
    private String path;
    /**
     * True when no crop height was passed. It picks the avatar texts, clip() over
     * clipWithHeight(), and the avatar upload over the theme-picture upload.
     */
    private boolean forCropAvatar = false;
    /**
     * Names the saved file and is sent with the avatar upload. It falls back to the logged-in user
     * when the extra is absent or blank.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_avatar);
        path = getIntent().getStringExtra("path");
        userid = getIntent().getStringExtra("userid");//needed route userid
        // A height of 0 (the extra's default) selects avatar mode. For example, height 300 with
        // width 600 passes both sizes to the clip view and later clips with clipWithHeight, while
        // a missing height keeps avatar mode.
        int cropheigt=getIntent().getIntExtra("height",0);
        int cropwidth=getIntent().getIntExtra("width",0);
        if(cropheigt==0){
            forCropAvatar=true;
        }
        if(userid==null||userid.trim().equals("")){
            userid=AccountDataService.getInstance().getLoginUserid();
        }
        // Must run after forCropAvatar is set, since the title and upload texts depend on it.
        initActionBar();
        if(!TextUtils.isEmpty(path)&&new File(path).exists()){
            // The decode is bounded by 600 by 600 and then turned by the rotation read from the
            // file, so the clip view gets an upright bitmap.
            Bitmap bt = ImageTools.convertToBitmap(path, 600, 600);
            int degree = BitmapUtils.readPictureDegree(path);
            Bitmap bitmap = BitmapUtils.rotaingImageView(degree, bt);
            // On a decode failure a prompt is shown and, as in the missing-file branch, the activity
            // is finished, so Done is never pressed without a clip view.
            if(bitmap==null){
                if(forCropAvatar){
                    AlertPromptManager.getInstance().showAutoDismiss("头像处理异常，请重新选取");
                }else{
                    AlertPromptManager.getInstance().showAutoDismiss("图片处理异常，请重新选取");
                }
                finish();
            }else{
                mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
                mClipImageLayout.setHorizontalPadding(0);

                // Zero sizes are skipped so the clip view keeps its own defaults; a width may
                // still be applied in avatar mode.
                if(cropheigt!=0) {
                    mClipImageLayout.setCropHeight(cropheigt);
                }
                if(cropwidth!=0) {
                    mClipImageLayout.setCropWidth(cropwidth);
                }
                mClipImageLayout.setBitmap(bitmap);
            }
        }else{
            AlertPromptManager.getInstance().showAutoDismiss("图片获取错误，请重新选取");
            finish();
        }
    }

    private void initActionBar() {
        backText.setText(forCropAvatar?"头像裁剪":"图片裁剪");
        backText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading prompt stays up until one of the upload callbacks hides it.
                AlertPromptManager.getInstance().showLoadingWithMessage(CropAvatarActivity.this, forCropAvatar?"头像上传中...":"图片上传中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap;
                        // Clipping and writing the JPEG run off the UI thread; only the upload
                        // call is posted back to it.
                        if(forCropAvatar){
                            bitmap=mClipImageLayout.clip();
                        }else{
                            bitmap=mClipImageLayout.clipWithHeight();
                        }
                        // The file name depends only on the user id, so each crop overwrites the
                        // previous one for that user.
                        final String path = Constant.Image_Path + userid + ".jpg";
                        ImageTools.savePhotoToSDCard(bitmap, path);

                        CropAvatarActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(forCropAvatar){
                                    uploadAvatar(path);
                                }else{
                                    uploadChildThemePic(path);
                                }
                            }
                        });
                    }
                }).start();

            }
        });
    }

    /**
     * On success, hides the prompt and returns the local file path. On failure, shows the server's
     * error and leaves the activity open so Done can be pressed again.
     */
    private void uploadAvatar(final String imagepath) {
        PhotoFileApiManager.avatarupload(imagepath, userid, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object result) {
                AlertPromptManager.getInstance().hide();
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    AlertPromptManager.getInstance().showAutoDismiss("头像上传成功。");
                    Intent data = new Intent();
                    data.putExtra("path", imagepath);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    AlertPromptManager.getInstance().showAutoDismiss("头像上传失败，请重试,错误原因:" + response.getErrorMsg());
                    QQ360Log.e("头像上传失败", "请重试,错误原因:" + response.getErrorMsg());
                }
            }
        });
    }

    /**
     * First of two calls for a theme picture: the upload result's old image file id is passed on
     * to updateChildThemePic. The prompt is hidden here only when the upload fails.
     */
    private void uploadChildThemePic(final String imagePath){
        PhotoFileApiManager.imageuploadWithImagePath(imagePath, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object result) {
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    ImageUploadResult fileResult = (ImageUploadResult) result;
                    updateChildThemePic(imagePath, fileResult.getOldImageFileId());
                } else {
                    AlertPromptManager.getInstance().hide();
                    AlertPromptManager.getInstance().showAutoDismiss("图片上传失败");
                    QQ360Log.e("头像上传失败", "请重试,错误原因:" + response.getErrorMsg());
                }
            }
        });
    }

    private void updateChildThemePic(final String imagepath, final String imageURL) {
        AccountDataService.getInstance().updateChildThemePic(imageURL, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object result) {
                AlertPromptManager.getInstance().hide();
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    // Drops any cached copy under the album path for this file id so the new
                    // picture is loaded fresh.
                    ImageLoadUtils.getInstance().removeImageCache(ConstantURL.ALBUMS_load_PATH + "/" + imageURL);
                    Intent data = new Intent();
                    data.putExtra("path", imagepath);
                    setResult(RESULT_OK, data);
                    CropAvatarActivity.this.finish();
                }else{
                    AlertPromptManager.getInstance().showAutoDismiss("背景图片设置失败");
                    QQ360Log.e("头像上传失败", "请重试,错误原因:" + response.getErrorMsg());
                }
            }
        });
    }

}
