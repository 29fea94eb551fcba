/*
 * Runs one batch of image uploads for an album entry and, once every file in the batch has
 * succeeded, publishes the entry with the uploaded file references. Each instance adds itself to
 * the static albumsUploadManagerList and broadcasts a status-change intent, so an upload screen
 * can find it and redraw. startupload sends each file that is neither complete nor already in
 * flight through PhotoFileApiManager.imageupload, and each upload callback lands in finishedDone,
 * which updates the file's flags and the shared counters. When the success count reaches the list
 * size, the type field picks AlbumsApiManager.post or postclass, and that callback records the
 * outcome and broadcasts again.
 */
package com.brirevan.api.manager;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.entity.FileUploadInfo;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.ImageUploadResult;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 亲亲记上传管理类
 */
public class AlbumsUpLoadManager
{

    /**
     * Log tag for the per-file failure log and the refresh log; the publish callbacks log under
     * their own literal tags instead.
     */
    private static final String TAG = AlbumsUpLoadManager.class.getSimpleName();

    /**
     * Holds the caller's list itself, since the constructors assign the reference without copying
     * it. Its size is the target that both completion counters are compared against in
     * finishedDone.
     */
    private List<FileUploadInfo> fileUpInfolist = new ArrayList<FileUploadInfo>();

    /**
     * Source of every field sent when the entry is published; it is read only after all files have
     * succeeded.
     */
    private Tb_Albums tb_Albums;

    // 文件上传的状态
    private int fileStatus = 0;
    // 文件上传完成大小
    private long completedSize;
    // 错误信息
    private String errorMessage = "";

    // 上传时间
    private Long startTime;

    // 判断当前对象是否成功，
    private boolean isSucess = false;

    // 整个队列是否已结束
    private boolean isQuit = false;

    // 上传任务，里面的单个文件完成数目
    private int totalSuccces = 0;
    /**
     * Counts files that reported back in the current run, whether they succeeded or failed, plus
     * files already complete when startupload began.
     */
    private int totalFinished = 0;
    // 是否运行
    private boolean isActive = false;

    /**
     * 0 publishes through AlbumsApiManager.post and 1 through postclass. With any other value,
     * finishedDone publishes nothing even after every file succeeds.
     */
    private int type = 0;// 类型

    /**
     * Registry that each constructor appends to; this class only adds entries, and receivers of
     * the status broadcast can read the current managers from it.
     */
    public static List<AlbumsUpLoadManager> albumsUploadManagerList = new ArrayList<AlbumsUpLoadManager>();

    /**
     * Used to send every broadcast, so it must be non-null: the constructor's own
     * notifyUploadActivity call already depends on it.
     */
    private Application app;

    /**
     * Leaves type at 0, so a manager built this way publishes as a child album entry.
     */
    public AlbumsUpLoadManager(Application app, List<FileUploadInfo> fileUpInfolist, Tb_Albums tb_Albums)
    {
        super();
        this.fileUpInfolist = fileUpInfolist;
        this.tb_Albums = tb_Albums;
        this.app = app;
        // Registration happens before the broadcast, so a receiver that reacts to the broadcast
        // already finds this manager in the list.
        albumsUploadManagerList.add(this);
        notifyUploadActivity();
    }

    /**
     * Same as the other constructor, but the type argument chooses the publish endpoint.
     */
    public AlbumsUpLoadManager(Application app, List<FileUploadInfo> fileUpInfolist, Tb_Albums tb_Albums, int type)
    {
        super();
        this.fileUpInfolist = fileUpInfolist;
        this.tb_Albums = tb_Albums;
        this.app = app;
        this.type = type;
        albumsUploadManagerList.add(this);
        notifyUploadActivity();
    }

    /**
     * @return Returns the isQuit.
     */
    public boolean isQuit()
    {
        return isQuit;
    }

    /**
     * @param isQuit The isQuit to set.
     */
    public void setQuit(boolean isQuit)
    {
        this.isQuit = isQuit;
    }

    /**
     * 开始上传
     */
    public void startupload()
    {

        // Counters restart at zero on every run; the loop below counts again the files that are
        // already done, and a file in flight is counted when its callback arrives.
        totalSuccces = 0;
        totalFinished = 0;
        // Clears the quit flag and marks the manager running before any request goes out, so the
        // broadcast on the next line shows the batch as active.
        setQuit(false);
        setActive(true);
        notifyUploadActivity();

        // Read by both publish callbacks to log the elapsed time for the whole batch, uploads
        // included.
        startTime = System.currentTimeMillis();

        // taskNumber counts only the files sent in this run, starting at 1. With three files where
        // the first is complete, the second and third get task codes "1" and "2".
        int taskNumber = 0;
        // Files are visited in list order, so task numbers follow list order among the files sent
        // in this run.
        for (FileUploadInfo currentfileUploadInfo : fileUpInfolist)
        {
            // 已经上传完成的计为成功，正在上传的等它的回调
            if (currentfileUploadInfo.isComplete())
            {
                totalSuccces++;
                totalFinished++;
            }
            else if (!currentfileUploadInfo.isActive())
            {
                // A file that is not complete but is still active is skipped: it was sent by an
                // earlier run, and it is counted only when its own callback reaches finishedDone.
                taskNumber++;
                // Marking the file active before the request goes out means a second startupload
                // call during the upload skips it instead of sending it again.
                currentfileUploadInfo.setActive(true);
                currentfileUploadInfo.setComplete(false);
                currentfileUploadInfo.setStartDate(new Date().toString());
                currentfileUploadInfo.setTaskCode(taskNumber + "");
                PhotoFileApiManager.imageupload(currentfileUploadInfo, new JSONParserCompleteListener()
                {

                    @Override
                    public void ParserCompleteListener(HttpResponseEntity res, Object dataObject)
                    {
                        // Stays empty when the callback's data is not an ImageUploadResult.
                        String taskCode = "";
                        ImageUploadResult imageUploadResult = null;
                        // A file that cannot be attached answers its task code String instead.
                        if (dataObject instanceof ImageUploadResult)
                        {
                            imageUploadResult = (ImageUploadResult)dataObject;
                            taskCode = imageUploadResult.getTaskCode();
                        }
                        // Only a success code takes this path; any other code, including the
                        // network-error code, is treated as a failed file.
                        if (res.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
                        {
                            // The old image file id from the result is passed as returnMessage,
                            // which finishedDone stores with setUploadURL and later places in the
                            // "url" entries of the publish request.
                            finishedDone(currentfileUploadInfo, true, taskCode, imageUploadResult.getOldImageFileId());
                        }
                        else
                        {
                            QQ360Log.e(TAG, res.getResponseCode() + "  " + res.getErrorMsg());
                            // The error report embeds both the response entity and the raw data
                            // object.
                            MobclickAgent.reportError(GlobalContext.getInstance(), "班级相册发布失败:" + res + "    返回结果 :"
                                    + dataObject);
                            // The server's error text becomes the file's error message in
                            // finishedDone.
                            finishedDone(currentfileUploadInfo, false, taskCode, res.getErrorMsg());

                        }

                    }

                });
            }

        }
    }

    /**
     * 任务完成
     * 
     * @param currentFileUploadInfo
     * @param isSuccess
     * @param taskCode
     * @param returnMessage
     */
    public void finishedDone(FileUploadInfo currentFileUploadInfo, boolean isSuccess, String taskCode,
            String returnMessage)
    {

        // A null file changes nothing: no counter moves and no broadcast is sent.
        if (currentFileUploadInfo != null)
        {
            // Every call adds one, whichever file it names, so the completion checks below rely on
            // exactly one callback per file.
            totalFinished++;
            if (isSuccess)
            {
                totalSuccces++;
                // A successful file leaves the active state, and its stored URL is the
                // returnMessage value.
                currentFileUploadInfo.setComplete(true);
                currentFileUploadInfo.setCompleteDate(new Date().toString());
                currentFileUploadInfo.setActive(false);
                currentFileUploadInfo.setUploadURL(returnMessage);
                currentFileUploadInfo.setError(false);
                currentFileUploadInfo.setErrorMessage("上传成功");

            }
            else
            {
                // A failed file is left neither complete nor active, so the next startupload call
                // sends it again under a new task code.
                currentFileUploadInfo.setComplete(false);
                currentFileUploadInfo.setActive(false);
                currentFileUploadInfo.setErrorMessage(returnMessage);
                currentFileUploadInfo.setError(true);

            }
            // 判断文件是否全部结束.
            if (fileUpInfolist.size() == totalFinished)
            {
                // The batch stops being active once every file has reported, even if some failed.
                // Example: with 3 files, one already complete and one failing, totalFinished
                // reaches 3 while totalSuccces stays at 2, so no publish follows.
                setActive(false);
            }
            // Publishing happens only when the success count equals the list size, that is, when
            // no file failed in this run or any earlier one.
            if (fileUpInfolist.size() == totalSuccces)
            {
                // Builds one map per file in list order, each holding only the "url" key taken
                // from the stored upload URL.
                List<Map<String, String>> urlList = new ArrayList<Map<String, String>>();
                for (FileUploadInfo fileUploadInfo : fileUpInfolist)
                {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("url", fileUploadInfo.getUploadURL());
                    urlList.add(map);
                }

                Gson gson = new Gson();
                // Gson turns the list into a JSON array of objects, for example
                // [{"url":"u1"},{"url":"u2"}] for two files, and that string is sent as the
                // picture list.
                String picLists = gson.toJson(urlList);

                if (type == 0)
                {
                    // Child album publish: sends the album's child, user and family fields along
                    // with the picture JSON.
                    AlbumsApiManager.post(tb_Albums.getChildid(), tb_Albums.getUserid(), tb_Albums.getUsername(),
                            tb_Albums.getFamilycode(), tb_Albums.getContent(), tb_Albums.getHeight(),
                            tb_Albums.getWeight(), tb_Albums.getIsopen(), picLists, tb_Albums.getTagid(),
                            tb_Albums.getTaglist(), tb_Albums.getCreatetime(), new JSONParserCompleteListener()
                            {

                                @Override
                                public void ParserCompleteListener(HttpResponseEntity res, Object obj)
                                {
                                    // The manager is marked inactive on both outcomes before the
                                    // result is checked.
                                    setActive(false);
                                    if (res.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
                                    {
                                        // isSuccess also sets isQuit and broadcasts a status
                                        // change, so the screen refreshes with the final result.
                                        isSuccess(true);
                                        isQuit = true;
                                        // The duration is computed in milliseconds and then
                                        // divided as longs, so 12500 ms is logged as 12 seconds.
                                        Long endTime = System.currentTimeMillis();
                                        QQ360Log.e("亲亲记发布成功 ", isSucess + " " + "包括数据保存到后台，总共花费i时间: "
                                                + (endTime - startTime) / 1000 + " 秒 ");
                                        // 发送广播上传成功
                                        Intent intent = new Intent("com.brirevan.post.albums.success");
                                        // This success broadcast uses a different action from the
                                        // status-change broadcast in notifyUploadActivity.
                                        app.sendBroadcast(intent);
                                        AlertPromptManager.getInstance().showAutoDismiss("亲亲记发布成功");

                                    }
                                    else
                                    {
                                        // A failed publish still marks the manager as quit through
                                        // isSuccess, while every file keeps its completed state.
                                        isSuccess(false);
                                        QQ360Log.e("班级相册发布失败", isSucess + " " + "亲亲记发布失败 ....  ");
                                        MobclickAgent.reportError(GlobalContext.getInstance(), "班级相册发布失败:" + res);
                                        AlertPromptManager.getInstance().showAutoDismiss("亲亲记发布失败，请重试");
                                    }
                                }

                            });

                }
                else if (type == 1)
                {
                    // Class album publish: the numeric ids are joined to an empty string so they
                    // are sent as strings.
                    AlbumsApiManager.postclass("" + tb_Albums.getClassid(), "" + tb_Albums.getUserid(),
                            tb_Albums.getUsername(), tb_Albums.getContent(), "" + tb_Albums.getSchoolid(), picLists,
                            "" + tb_Albums.getTagid(), tb_Albums.getTaglist(), tb_Albums.getCreatetime(), new JSONParserCompleteListener()
                            {

                                @Override
                                public void ParserCompleteListener(HttpResponseEntity res, Object obj)
                                {
                                    // Same handling as the child album callback, apart from the
                                    // log tags and the prompt text.
                                    setActive(false);
                                    if (res.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
                                    {
                                        isSuccess(true);
                                        isQuit = true;
                                        Long endTime = System.currentTimeMillis();
                                        QQ360Log.e("班级相册发表成功 ", "包括数据保存到后台，总共花费i时间: " + (endTime - startTime) / 1000
                                                + " 秒 ");
                                        // 发送广播上传成功
                                        Intent intent = new Intent("com.brirevan.post.albums.success");
                                        app.sendBroadcast(intent);
                                        AlertPromptManager.getInstance().showAutoDismiss("班级相册发布成功");
                                    }
                                    else
                                    {
                                        isSuccess(false);
                                        QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 ....  ");
                                        MobclickAgent.reportError(GlobalContext.getInstance(), "班级相册发布失败:" + res);
                                        AlertPromptManager.getInstance().showAutoDismiss("班级相册发布失败，请重试");
                                    }

                                }
                            });
                }
            }
            // Sent after every file result, whether or not a publish started, so the screen can
            // redraw per-file progress.
            notifyUploadActivity();
        }

    }

    /**
     * 通知上传界面更改
     */
    private void notifyUploadActivity()
    {
        QQ360Log.e(TAG, "通知  UploadActivity界面刷新。。.....。  ");
        // The intent carries no extras, so receivers must read progress from the managers
        // themselves, for example through albumsUploadManagerList.
        Intent intent = new Intent("com.brirevan.uploadtask.upload.statuschange");
        app.sendBroadcast(intent);
    }

    /**
     * Unlike setSucess, this sets the result, marks the batch as quit and broadcasts in one call.
     */
    public void isSuccess(boolean isSucc)
    {
        this.isSucess = isSucc;
        isQuit = true;
        notifyUploadActivity();
    }

    /**
     * @return Returns the tb_Albums.
     */
    public Tb_Albums getTb_Albums()
    {
        return tb_Albums;
    }

    /**
     * @param tb_Albums The tb_Albums to set.
     */
    public void setTb_Albums(Tb_Albums tb_Albums)
    {
        this.tb_Albums = tb_Albums;
    }

    public int getFileStatus()
    {
        return fileStatus;
    }

    /**
     * @param fileStatus The fileStatus to set.
     */
    public void setFileStatus(int fileStatus)
    {
        this.fileStatus = fileStatus;
    }

    /**
     * @return Returns the completedSize.
     */
    public long getCompletedSize()
    {
        return completedSize;
    }

    /**
     * @param completedSize The completedSize to set.
     */
    public void setCompletedSize(long completedSize)
    {
        this.completedSize = completedSize;
    }

    /**
     * @return Returns the errorMessage.
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * @param errorMessage The errorMessage to set.
     */
    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /**
     * @return Returns the fileUpInfolist.
     */
    public List<FileUploadInfo> getFileUpInfolist()
    {
        return fileUpInfolist;
    }

    /**
     * @param fileUpInfolist The fileUpInfolist to set.
     */
    public void setFileUpInfolist(List<FileUploadInfo> fileUpInfolist)
    {
        // Replacing the list changes the size that finishedDone compares its counters with.
        this.fileUpInfolist = fileUpInfolist;
    }

    /**
     * @return Returns the startTime.
     */
    public Long getStartTime()
    {
        return startTime;
    }

    /**
     * @param startTime The startTime to set.
     */
    public void setStartTime(Long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * @return Returns the totalSuccces.
     */
    public int getTotalSuccces()
    {
        return totalSuccces;
    }

    /**
     * @param totalSuccces The totalSuccces to set.
     */
    public void setTotalSuccces(int totalSuccces)
    {
        // Changing this value moves the success count that decides when publishing starts.
        this.totalSuccces = totalSuccces;
    }

    /**
     * @return Returns the isSucess.
     */
    public boolean isSucess()
    {
        return isSucess;
    }

    /**
     * @param isSucess The isSucess to set.
     */
    public void setSucess(boolean isSucess)
    {
        this.isSucess = isSucess;
    }

    /**
     * @return Returns the isActive.
     */
    public boolean isActive()
    {
        return isActive;
    }

    /**
     * @param isActive The isActive to set.
     */
    public void setActive(boolean isActive)
    {
        // Changes only the field and sends no broadcast, unlike isSuccess.
        this.isActive = isActive;
    }

}
