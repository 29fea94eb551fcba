/*
 * Lists the comments of one notice whose id comes from the intent's "noticeId" extra. onCreate
 * sets up the title bar, then initView builds the shared comments list and adapter and starts one
 * fetch. The callback appends only comments not already in the list, keeping the server's order,
 * and posts a message that mHandler turns into an adapter refresh. The back label closes the
 * screen with a slide-out animation.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.brirevan.adapter.FileCommentAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Notice_Comment;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class CommentsListActivity extends BaseActivity {


 
  private ListView mListView;
  private FileCommentAdapter mAdapter;
  /**
   * Shared with mAdapter; the fetch only appends to this same list object.
   */
  private List<Tb_Notice_Comment> comments;
  /**
   * Read in initView; Bundle.getLong returns 0 when the extra is missing, and the value goes to
   * the server as a decimal string.
   */
  Long noticeId;
  
  
  private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
          // Only what == 1 refreshes the adapter, which keeps the redraw on this handler's looper
          // rather than inside the network callback.
          if (msg.what == 1) {
              QQ360Log.e("", "------进到了这里");
              mAdapter.notifyDataSetChanged();
          }
    };
  };
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_comments_list);
      initActionbar();
      initView();
  }
  
  private  void initView(){
	  
	  Intent intent = getIntent();
	  noticeId = intent.getExtras().getLong("noticeId");
	  mListView = (ListView) findViewById(R.id.reviewListView);
	  comments = new ArrayList<Tb_Notice_Comment>();
	  mAdapter = new FileCommentAdapter(CommentsListActivity.this, comments);
	  mListView.setAdapter(mAdapter);
	  QQ360Log.e("", "-------------------------------------------------------文章ID："+ noticeId);
	  // Called after setAdapter, so the refresh message always finds mAdapter set.
	  loadCommentList(noticeId + "");
  }
  

  // 根据文章获取评论列表
  private void loadCommentList(String noticeid) {
      ClassCircleDataService.getReviewList(noticeid,
              new JSONParserCompleteListener() {

                  @Override
                  public void ParserCompleteListener(HttpResponseEntity response,
                          Object object) {
                      if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                          List<Tb_Notice_Comment> commentlist = (List<Tb_Notice_Comment>) object;
                          
                          
                          QQ360Log.e("", "--------------------大小："+commentlist.size());
                          for (Tb_Notice_Comment comment : commentlist) {
                              // Duplicates are skipped by Tb_Notice_Comment equality; nothing is
                              // sorted, so the order is the server's.
                              if (!comments.contains(comment)) {
                                  comments.add(comment);
                              }
                          }

                          Message msg = new Message();
                          msg.what = 1;
                          mHandler.sendMessage(msg);
                      } else if (!StringUtils.isEmpty(response.getErrorMsg())) {
                          // Error replies with an empty message show nothing.
                          AlertPromptManager.getInstance().showAutoDismiss(
                                  response.getErrorMsg());
                      }
                  }
              });
  }
  private void initActionbar() {
      this.titleText.setText("评论列表");
      this.titleText.setVisibility(View.VISIBLE);

      this.backText.setVisibility(View.VISIBLE);
      this.backText.setText("详情");// 返回按钮文本显示

      this.backText.setOnClickListener(new OnClickListener() {

          @Override
          public void onClick(View v) {

              // finish runs first; the transition override then replaces the default exit
              // animation.
              finish();
              CommentsListActivity.this.overridePendingTransition(
                      R.anim.push_right_in, R.anim.push_right_out);

          }
      });

  }

}
