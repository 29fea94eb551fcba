/*
 * Lists album upload tasks and refreshes the list while uploads progress. The adapter is built
 * directly on AlbumsUpLoadManager.albumsUploadManagerList, a static list read by the manager. A
 * receiver registered for the upload status-change broadcast calls notifyDataSetChanged each time
 * it fires. The receiver is registered in onCreate and unregistered in onDestroy, so these two
 * calls must stay paired.
 */
package com.brirevan.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brirevan.adapter.AlbumsUpLoadManagerListAdatper;
import com.brirevan.api.manager.AlbumsUpLoadManager;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.teacher.R;

/**
 * 上传任务
 *
 */
public class UploadActivity extends BaseActivity {

    private ListView listview;
    private AlbumsUpLoadManagerListAdatper albumsUpLoadManagerAdatper;
    private UploadActivitySuccessReciver uploadStatusReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        backText.setVisibility(View.VISIBLE);
        backText.setText("上传任务");
        listview = (ListView) findViewById(R.id.uploadtaskList);
        // No copy is made: the adapter reads the manager's static list, so changes to it show up
        // after the next notify.
        albumsUpLoadManagerAdatper = new AlbumsUpLoadManagerListAdatper(AlbumsUpLoadManager.albumsUploadManagerList, UploadActivity.this);
        listview.setAdapter(albumsUpLoadManagerAdatper);
        uploadStatusReciver = new UploadActivitySuccessReciver();
        IntentFilter intentFilter = new IntentFilter("com.brirevan.uploadtask.upload.statuschange");
        registerReceiver(uploadStatusReciver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadStatusReciver);
    }

    /**
     * 上传任务状态变化时刷新列表
     */
    private class UploadActivitySuccessReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again even though the filter already limits delivery to this
            // action.
            if (intent.getAction().equals("com.brirevan.uploadtask.upload.statuschange")) {
                QQ360Log.e("我已经收到通知了", "NOTIFY_uploadtask_statuschange..." + AlbumsUpLoadManager.albumsUploadManagerList.size());
                albumsUpLoadManagerAdatper.notifyDataSetChanged();
            }
        }
    }
}
