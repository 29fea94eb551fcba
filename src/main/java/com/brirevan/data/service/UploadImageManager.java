/*
 * Keeps a per-account queue of pending image-upload tasks and the current upload status. The queue
 * is read from a serialized file keyed by "upload_" plus the login user id. One shared instance is
 * kept, and it is rebuilt when the logged-in user id no longer matches the one it was built with.
 * Adding or removing a task rewrites the whole list to that file. restartUploadTask sends each
 * queued task id to UploadImageService, which looks the task up again through getUpload. The
 * status lives only in memory and is never written to the file.
 */
package com.brirevan.data.service;

import android.content.Intent;

import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.ObjectPresistenerUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.ForUploadEntity;

import java.util.ArrayList;
import java.util.List;

public class UploadImageManager {
    private static volatile UploadImageManager instance = null;
    private final String uploadKeyPrefix = "upload_";
    private ForUploadEntity.UploadStatus uploadStatus;
    private List<ForUploadEntity> uploadList = null;
    private String loginUserid;

    private UploadImageManager() {
        super();
        uploadList = new ArrayList<>();
        // The user id is read once here, so both the load key and every later save key stay tied
        // to this account for the instance's life.
        loginUserid = AccountDataService.getInstance().getLoginUserid();
        String key = uploadKeyPrefix + loginUserid;
        Object localobj = ObjectPresistenerUtils.readSerilizedObjFromFile(GlobalContext.getInstance(), key);
        // With no stored object for the key, the queue starts empty; a stored object is cast to a
        // task list without checking.
        if (localobj != null) {
            uploadList.addAll((List<ForUploadEntity>)localobj);
        }
    }

    /**
     * Another account logged in since the instance was built gets an instance with its own queue.
     */
    public static synchronized UploadImageManager shartInstance() {
        if (instance == null || !instance.loginUserid.equals(AccountDataService.getInstance().getLoginUserid())) {
            instance = new UploadImageManager();
        }
        return instance;
    }

    public synchronized void addToUpload(ForUploadEntity entity) {
        uploadList.add(entity);
        saveUploadListToFile();
    }

    /**
     * Scans the whole list without stopping, so if two tasks share an id the last one wins. The
     * text id is compared with the task id turned into text, so "42" matches task id 42. Returns
     * null when nothing matches.
     */
    public synchronized ForUploadEntity getUpload(String taskid) {
        ForUploadEntity e = null;
        for (ForUploadEntity t : uploadList) {
            if (taskid.equals("" + t.getTaskId())) {
                e = t;
            }
        }
        return e;
    }

    /**
     * Returns the live list rather than a copy, without locking; changes made through it are not
     * saved to the file.
     */
    public List<ForUploadEntity> getUploadList() {
        return uploadList;
    }

    public ForUploadEntity.UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public synchronized void removeFromUplpoadList(ForUploadEntity entity) {
        uploadList.remove(entity);
        saveUploadListToFile();
    }

    /**
     * Sends one start intent per queued task. IntentService queues them and handles them one at a
     * time in the order sent.
     */
    public synchronized void restartUploadTask() {

        for (ForUploadEntity t : uploadList) {
            Intent intent = new Intent(GlobalContext.getInstance(), UploadImageService.class);
            intent.putExtra("taskid", "" + t.getTaskId());
            GlobalContext.getInstance().startService(intent);
        }
    }

    public synchronized void saveUploadListToFile() {
        QQ360Log.e("保存上传队列到文件", "开始保存上传队列到文件");
        // Uses the same key the constructor reads from, so the next instance built for this
        // account reloads exactly this list.
        String key = uploadKeyPrefix + loginUserid;
        ObjectPresistenerUtils.saveSerilizedObjToFile(GlobalContext.getInstance(), key, uploadList);
        QQ360Log.e("保存上传队列到文件", "结束保存上传队列到文件");
    }

    /**
     * Only the in-memory field changes; nothing is saved or broadcast here.
     */
    public void setUploadStatus(ForUploadEntity.UploadStatus status) {
        QQ360Log.e("谁调用了这个方法","谁调用了这个方法" + status +"*****************************");
        uploadStatus = status;
    }

}
