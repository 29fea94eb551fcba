/*
 * Runs queued upload tasks in the background. Each intent carries a task id, which is looked up
 * through UploadImageManager and handed to startUpload. startUpload compresses the task's first
 * file and sends it to the server. Files that cannot be compressed are dropped, and the next file
 * is tried after a short pause. finishUpload builds a JSON array of the uploaded images and posts
 * the album through either the class-album API or the regular album API. The results of those
 * network calls are handled by the callback objects passed to them.
 */
package com.brirevan.data.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.api.manager.PhotoFileApiManager;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.CompressImgerUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.entity.FileUploadInfo;
import com.brirevan.entity.ForUploadEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.UploadImageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImageService extends IntentService {

    public UploadImageService() {
        super(UploadImageService.class.getName());
    }

    public UploadImageService(String name) {
        super(name);
    }

    final void startUpload(final ForUploadEntity upload) {
        // The global status is set and the statuschange broadcast goes out with uploading=true
        // before any file is touched, so listeners see the uploading state even when the task
        // turns out to have nothing left.
        UploadImageManager.shartInstance().setUploadStatus(ForUploadEntity.UploadStatus.UploadStatusUploading);
        Intent intent = new Intent("com.brirevan.upload.upload.statuschange");
        intent.putExtra("uploading", true);
        UploadImageService.this.sendBroadcast(intent);

        QQ360Log.e("", "正在上传任务TaskId=" + upload.getTaskId());
        upload.setStatus(ForUploadEntity.UploadStatus.UploadStatusUploading);
        // A task with no files left goes straight to posting, or to removal if nothing was
        // uploaded.
        if (upload.getUploadList().size() == 0) {
            finishUpload(upload);
            return;
        }

        // Each call handles only the first remaining file. The file is removed from the list here
        // only when compression fails.
        final FileUploadInfo info = upload.getUploadList().get(0);
        QQ360Log.e("准备压缩图片", "我要开始压缩图片了");
        Bitmap bm = CompressImgerUtils.compressImageBySize(info.getPath_absolute());
        QQ360Log.e("准备压缩图片", "我已经压缩完图片了");
        // A null bitmap means the file could not be compressed. It is dropped, and the method
        // calls itself for the rest after 50 ms, so each unreadable file in a row adds one stack
        // frame.
        if (bm == null) {
            upload.getUploadList().remove(0);
            if (upload.getUploadList().size() > 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startUpload(upload);
            } else {
                finishUpload(upload);
            }
            return;
        }

        // The callback gets the file info and the whole task, so it knows which file finished and
        // which task to continue.
        PhotoFileApiManager.imageupload(bm, info, new ImageUploadCallback(UploadImageService.this, info, upload));
    }

    final void finishUpload(final ForUploadEntity upload) {
        // With no uploaded images, nothing is posted. The task is removed from the saved queue and
        // the status becomes success. The broadcast is sent without the uploading extra.
        if (upload.getUploadDoneList().size() == 0) {
            UploadImageManager.shartInstance().removeFromUplpoadList(upload);
            UploadImageManager.shartInstance().setUploadStatus(ForUploadEntity.UploadStatus.UploadStatusSuccess);
            Intent intent = new Intent("com.brirevan.upload.upload.statuschange");
            GlobalContext.getInstance().sendBroadcast(intent);
            return;
        }

        Tb_Albums albums = upload.getAlbums();

        Gson gson = new Gson();
        // Each uploaded image becomes a map of strings, with numbers turned into text by
        // concatenation. An image with createtime 1500 and no location set gives time "1500", lat
        // "-1.0" and log "-1.0".
        List<Map<String, String>> images = new ArrayList<>();
        for (UploadImageEntity entity : upload.getUploadDoneList()) {
            Map<String, String> map = new HashMap<>();
            map.put("url", entity.getImageURL());
            map.put("time", "" + entity.getCreatetime());
            map.put("lat", "" + entity.getLat());
            map.put("log", "" + entity.getLog());
            images.add(map);
        }
        String filejson = gson.toJson(images);
        QQ360Log.e("上传的图片信息为：", filejson);

        // The class-album post sends its ids as text. The other branch also sends child, family
        // code, height, weight, visibility and tag list.
        if (upload.isPostClassAlbums()) {
            AlbumsApiManager.syncPostclass("" + albums.getClassid(), "" + albums.getUserid(), albums.getUsername(), albums.getContent(),
                    "" + albums.getSchoolid(), filejson, "" + albums.getTagid(), albums.getCreatetime(), new SyncPostClassCallback(UploadImageService.this, upload));
        } else {
            AlbumsApiManager.syncPost(albums.getChildid(), albums.getUserid(), albums.getUsername(), albums.getFamilycode(), "" + albums.getSchoolid(),
                    "" + albums.getClassid(), albums.getContent(), albums.getHeight(), albums.getWeight(), albums.getIsopen(),
                    filejson, albums.getTagid(), albums.getTaglist(), albums.getCreatetime(), new SyncPostCallback(UploadImageService.this, upload));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread. A missing or empty task id, or an id no longer
        // in the queue, is ignored.
        String taskid = intent.getStringExtra("taskid");
        QQ360Log.e("", "当前上传任务TaskId=" + taskid);
        if (!StringUtils.isEmpty(taskid)) {
            ForUploadEntity uploadinfo = UploadImageManager.shartInstance().getUpload(taskid);
            if (uploadinfo != null) {
                startUpload(uploadinfo);
            }
        }
    }
}
