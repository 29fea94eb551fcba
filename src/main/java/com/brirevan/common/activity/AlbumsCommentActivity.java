/*
 * Shows the comments of one album, passed in as the "albums" parcelable extra, in a list. onCreate
 * sets the layout, then the action bar, then initView, which binds an adapter to a shared comment
 * list and requests the first page from AlbumsDataService. The request callback merges new
 * comments into that list, re-sorts it newest first and posts a message to mHandler, which tells
 * the adapter to redraw.
 */
package com.brirevan.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.brirevan.adapter.AlbumsCommentAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 相册评论
public class AlbumsCommentActivity extends BaseActivity {
	private Tb_Albums albums;
	private ListView mListView;
	/**
	 * Owned by this activity and handed to the adapter by reference, so the callback changes it in
	 * place and only has to notify the adapter.
	 */
	private List<Tb_Albums_Comment> commentArrays;
	private AlbumsCommentAdapter commentAdatper;

	Long noticeId;
	/**
	 * Created while the activity is constructed, so it runs on the main thread; message 1 is the
	 * only path that refreshes the list view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				commentAdatper.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments_list);
		initActionbar();
		initView();
	}

	private void initView() {
		albums = getIntent().getExtras().getParcelable("albums");
		mListView = (ListView) findViewById(R.id.reviewListView);
		commentArrays = new ArrayList<Tb_Albums_Comment>();
		commentAdatper = new AlbumsCommentAdapter(this, commentArrays);
		mListView.setAdapter(commentAdatper);

		loadCommentList(albums.getId() + "", 1);

	}

	/**
	 * 加载评论列表
	 * 
	 * @param albumid
	 */
	private void loadCommentList(String albumid,int page) {
		AlbumsDataService.getAlbumCommentlist(albumid, page,
				new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {

							List<Tb_Albums_Comment> commentlist = (List<Tb_Albums_Comment>) object;

							// Skips comments already present, as judged by the comment entity's
							// equals, so a repeated response adds no duplicates.
							for (Tb_Albums_Comment tb_Albums_Comment : commentlist) {
								if (!commentArrays.contains(tb_Albums_Comment)) {
									commentArrays.add(tb_Albums_Comment);
								}
							}

							Collections.sort(commentArrays,
									new Comparator<Tb_Albums_Comment>() {
										@Override
										public int compare(
												Tb_Albums_Comment o1,
												Tb_Albums_Comment o2) {
											// Compares o2 to o1, giving descending creation time:
											// a comment created later lands before an earlier one.
											return o2.getCreatetime().compareTo(o1
													.getCreatetime());
										}
									});

							// The redraw goes through mHandler instead of calling the adapter
							// directly, so it happens on the handler's thread whichever thread
							// delivers this callback.
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);

						} else {
							if (!StringUtils.isEmpty(response.getErrorMsg())) {
								AlertPromptManager.getInstance()
										.showAutoDismiss(response.getErrorMsg());
							}
						}

					}
				});

	}


	private void initActionbar() {
		/*** 处理顶部的导航条 ****/
		titleText.setText("评论列表");
		titleText.setVisibility(View.VISIBLE);
		backText.setVisibility(View.VISIBLE);
		backText.setText("详情");
		// Closes with a right-slide animation, replacing the plain finish listener that
		// BaseActivity installed on backText.
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

}
