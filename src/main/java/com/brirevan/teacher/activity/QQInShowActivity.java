/*
 * Shows a grid of open albums, fetched once in onCreate, and opens the tapped album's detail
 * screen. getPlazaAlbumsList appends the fetched records to albumsArrays, the same list that
 * QQInShowAdapter renders. It then posts to mHandler, so the adapter refresh runs on the thread
 * that created the activity.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirevan.adapter.QQInShowAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QQInShowActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private GridView gridView;
    private List<Tb_Albums> albumsArrays;

    private QQInShowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqin_show);
        initActionBar();
        // The list must exist before the adapter is built, because the adapter is given this
        // instance and the fetch later fills it in place.
        albumsArrays = new ArrayList<Tb_Albums>();
        gridView = (GridView) findViewById(R.id.albumsGridview);
        adapter = new QQInShowAdapter(this, albumsArrays);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The fetch starts only after the adapter is attached, so its results can be shown as soon
        // as the handler fires.
        getPlazaAlbumsList();
    }

    private void initActionBar() {

        backText.setVisibility(View.VISIBLE);
        backText.setText("亲亲秀");
        // Back closes the screen with a right-slide animation, the reverse of the left slide used
        // when opening a detail.
        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                QQInShowActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * A Handler built without a Looper is bound to the creating thread, here the UI thread; the
     * message content is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    private void getPlazaAlbumsList() {

        AlbumsDataService.getOpenAlbumsList(new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity httpResponseEntity, Object result) {
                // On success the records are appended, not swapped in; on failure a message shows
                // only when the response carries one.
                if (httpResponseEntity.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    @SuppressWarnings("unchecked")
                    List<Tb_Albums> albumses = (List<Tb_Albums>) result;
                    albumsArrays.addAll(albumses);
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (httpResponseEntity.getErrorMsg() != null) {
                        AlertPromptManager.getInstance().showAutoDismiss(httpResponseEntity.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        MobclickAgent.onEvent(this, "t_ablums_like_detail");
        // pos indexes albumsArrays directly, because the adapter renders that same list in the
        // same order.
        Tb_Albums albums = albumsArrays.get(pos);
        Intent intent = new Intent(this, AlbumsDetailActivity.class);
        intent.putExtra("albums", albums);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
