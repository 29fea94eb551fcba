/*
 * Offers an app update described by a Tb_Version record, downloads the package on a background
 * thread, and installs it only if its signature matches the running app. checkUpdateInfo picks a
 * forced or optional prompt from the network type and getNewVersion. Confirming either prompt
 * opens a non-cancelable progress dialog and starts mdownApkRunnable, which writes to savePath.
 * The runnable posts progress, completion or error codes to mHandler, which updates the bar,
 * closes the dialog, may finish the activity, and calls installApk. progress and savePath are
 * shared between the UI thread and the download thread, and savePath is set only by the
 * constructor.
 */
package com.brirevan.api.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.AppMsgUtils;
import com.brirevan.common.utils.DialogManager;
import com.brirevan.common.utils.DialogViewOnClicked;
import com.brirevan.common.utils.NetworkUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AppMsg;
import com.brirevan.entity.Tb_Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
    /**
     * Message codes sent from the download thread to mHandler; each message carries only its code,
     * and the handler reads any data from fields.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_EXCEPTION = -1;
    /**
     * Static, so every instance shares it, and each constructor overwrites it with the same fixed
     * file under the activity's files directory.
     */
    private static String savePath = "";
    private Tb_Version tb_Version;

    private ProgressBar mProgress;

    /**
     * Written by the download thread and read by the handler on DOWN_UPDATE, so the bar shows
     * whatever value is current when the message is handled.
     */
    private int progress;
    private Thread downLoadThread;

    private boolean isAuto;

    /**
     * Checked after each written chunk; setting it to true ends the loop without sending
     * DOWN_OVER.
     */
    private boolean interceptFlag = false;

    private Activity mContext;

    private Dialog downloadDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * UpdateManager must be created on the UI thread for the dialog and progress calls here to run
     * there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    // Update type 1 closes the calling activity before the installer is launched.
                    if (tb_Version.getUpdateType() == 1) {
                        mContext.finish();
                    }

                    installApk();
                    break;
                case DOWN_EXCEPTION:
                    downloadDialog.dismiss();
                    AppMsgUtils.showAlert(mContext, "下载异常，请稍后再试~");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, because the cast throws otherwise; the last URL segment is
     * only logged, and the saved file name stays fixed.
     */
    public UpdateManager(Context context, Tb_Version vresionInfo, boolean isAuto) {
        QQ360Log.e("", "------------弹出框");
        this.tb_Version = vresionInfo;
        this.isAuto = isAuto;
        mContext = (Activity) context;
        String urlStr[] = vresionInfo.getDownloadurl().split("/");
        QQ360Log.e("", "-------sddddddddd-----" + urlStr[urlStr.length - 1]);
        savePath = mContext.getFilesDir() + "/QQ360.apk";
        QQ360Log.e("saveFileName", "savePath = " + savePath);
    }

    /**
     * 检测软件更新
     */
    public void checkUpdateInfo() {
        QQ360Log.e("", "------------弹出框22222222");
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        // On Wi-Fi, newVersion 1 gives the forced prompt and any other value the optional one. Off
        // Wi-Fi, newVersion 0 gives the optional prompt. Any other value shows a hint only when
        // isAuto is false, so automatic checks stay silent.
        if (NetworkUtils.networkType(mContext).equals("WIFI")) {
            if (tb_Version.getNewVersion() == 1) {
                showMustDialog();
            } else {
                showSelectDialog();
            }
        } else {
            if (tb_Version.getNewVersion() == 0) {
                showSelectDialog();
            } else {
                if (!isAuto) {
                    AppMsg.makeText(mContext, "温馨提示：连接wifi再来尝试", AppMsg.STYLE_INFO).show();
                }
            }
        }
    }

    /**
     * 强制升级弹出框
     */
    private void showMustDialog() {
        String updateString = "亲亲360有最新版本哦";
        DialogManager.showMustAppDialog(mContext, updateString, new DialogViewOnClicked() {

            @Override
            public void viewOnClicked() {
                showDownloadDialog();
            }
        });
    }

    /**
     * 不强制升级弹出框
     */
    private void showSelectDialog() {
        String updateString = "亲亲360有最新版本哦";
        DialogManager.showAppUpdateDialog(mContext, updateString, new DialogViewOnClicked() {

            @Override
            public void viewOnClicked() {
                showDownloadDialog();
            }
        });
    }

    /**
     * mProgress must be assigned before downloadApk starts the thread, so that DOWN_UPDATE
     * messages have a bar to update.
     */
    private void showDownloadDialog() {
        File file = new File(savePath);
        downloadDialog = new Dialog(mContext, R.style.Dialog);
        LayoutInflater inflater = mContext.getLayoutInflater();
        View progressview = inflater.inflate(R.layout.update_progress_dialog, null);
        mProgress = (ProgressBar) progressview.findViewById(R.id.progress);
        downloadDialog.addContentView(progressview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        downloadDialog.setCancelable(false);

        downloadDialog.show();

        downloadApk();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                URL url = new URL(tb_Version.getDownloadurl());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // A non-200 reply becomes an IOException, so the outer catch reports it as
                // DOWN_EXCEPTION.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                int length = conn.getContentLength();

                File apkFile = new File(savePath);
                try (InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(apkFile)) {
                    // the installer reads the package from this app's own folder
                    apkFile.setReadable(true, false);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // Float division keeps the fraction: 51200 of 102400 bytes gives 0.5 × 100
                        // = 50, whereas integer division would stay at 0 until the last byte.
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // read returns -1 at end of stream, so the loop sends DOWN_OVER and exits
                        // without writing that pass.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);
                } finally {
                    // Runs after try-with-resources has closed both streams, so the connection is
                    // released whether the loop ends normally or throws.
                    conn.disconnect();
                }
            } catch (Exception e) {
                QQ360Log.e("", "" + e);
                mHandler.sendEmptyMessage(DOWN_EXCEPTION);
                e.printStackTrace();
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk() {

        // Each call starts a new thread running the same shared runnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 安装apk文件
     */
    private void installApk() {
        File newApk = new File(savePath);
        if (newApk.exists()) {
            // A package that can't be parsed or doesn't match is deleted, so the next attempt
            // downloads it again instead of reusing it.
            if (!isSignedLikeThisApp(newApk)) {
                newApk.delete();
                AppMsgUtils.showAlert(mContext, "下载异常，请稍后再试~");
                return;
            }
            Intent intent = new Intent();
            // The installer is started in its own task, because for update type 1 the activity has
            // already been asked to finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive passes only if it parses, has at least one signature, carries this app's
            // package name, and its signature array equals the installed one element by element,
            // in the same order.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the installed-package lookup throws this, and it is treated as a mismatch.
            return false;
        }
    }
}
