/*
 * Shows a notice or article page in a WebView, with like, comment and delete actions depending on
 * intent extras. The "types" extra picks the source: 0 loads a bare "url" extra, any other value
 * reads a Tb_Notice "article" and uses its view URL. Types 1, 0 and 3 hide the bottom bar, while
 * other values wire up like and comment controls through initView. A delete button appears only
 * for a teacher viewing their own article. Like, comment and delete each call a data service and
 * update the screen, or close it, in the result callback.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.KeyboardUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Notice;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

public class ArticleDetailActivity extends BaseActivity {
	private WebView web;
	/**
	 * Stays null when types is 0, so the code that reads it must only be reached for other types.
	 */
	private Tb_Notice article = null;
	private String url;

	private TextView mReviewTextView; // 评论 的TextView控件
	private TextView mLikeTextView; // 赞 的TextView控件
	private EditText mInputEditText;
	Long userid;
	int types;
	private RelativeLayout mBottomLayout;

	// 评论
	private EditText commentEditText;
	private LinearLayout ll_comment;
	private Button mSendBtn;
	/**
	 * 1 when the intent's "isTeacher" extra is set to 1; defaults to 0.
	 */
	int isteacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detial);

		Intent intent = getIntent();
		types = intent.getIntExtra("types", 0);
		isteacher = intent.getIntExtra("isTeacher", 0);
		if (types == 0) {
			url = intent.getStringExtra("url");
		} else {
			article = (Tb_Notice) intent.getSerializableExtra("article");
			// Any nonzero types needs the "article" extra, since getViewUrl is called on it right
			// away.
			url = article.getViewUrl();
		}
		
		//老师在自己的公告里有权限删除公告
		if (isteacher == 1) {
			if (article != null) {
				if (article.getUserid().longValue() == AccountDataService
						.getInstance().getLoginUserEntity().getUid()
						.longValue()) {
					initActionBar();
				}
			}
		}

		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layouts);

		String title = intent.getStringExtra("title");

		// Uses BaseActivity's back text as the page title from the "title" extra and hides the
		// centered title.
		backText.setVisibility(View.VISIBLE);
		backText.setText(title);
		titleText.setVisibility(View.INVISIBLE);

		// For example, types 2 reaches initView, which dereferences article; types 0 never does,
		// so the null article stays away from the like and comment code.
		if (types == 1 || types == 0 || types == 3) {

			mBottomLayout.setVisibility(View.GONE);

		} else {

			initView();

		}

		web = (WebView) findViewById(R.id.articleWebview);
		// JavaScript and the wide viewport let the loaded page run its scripts and honour its
		// viewport meta tag.
		web.getSettings().setJavaScriptEnabled(true);

		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		web.loadUrl(url);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		web.setWebViewClient(new WebViewClient());
	}

	private void initActionBar() {
		rightButton.setImageResource(R.drawable.delete_btn_selector);
		rightButton.setVisibility(View.VISIBLE);
		// A confirmation dialog sits between the tap and the deletion; the cancel button does
		// nothing.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertPromptManager.getInstance().showAlertDialogWithText(
						ArticleDetailActivity.this, "提示", "您删除要删除此文章?", "点错了",
						"删除", new DialogButtonOnClickedListener() {

							@Override
							public void onOkBtnClick() {
								deleteArticle();
								// 删除文章

							}

							@Override
							public void onCancelBtnClick() {

							}
						});
			}
		});
	}

	/**
	 * 删除文章
	 */
	private void deleteArticle() {

		AlertPromptManager.getInstance().showLoadingWithMessage(this, "删除中...");

		ClassCircleDataService.deleteArticle("" + article.getId(),
				AccountDataService.getInstance().getLoginUserid(),
				new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						// Hides the loading prompt first in both outcomes so it never stays over
						// the result message.
						AlertPromptManager.getInstance().hide();
						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {

							AlertPromptManager.getInstance().showAutoDismiss(
									"删除成功");

							// Broadcasts the deleted id as a string under "articleid" so listening
							// screens can drop it, then finishes after 1000 ms so the success
							// prompt is seen first.
							Intent intent = new Intent(
									"com.brirevan.delete.article.success");
							intent.putExtra("articleid", "" + article.getId());
							sendBroadcast(intent);
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {

									ArticleDetailActivity.this.finish();
									overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);
								}
							}, 1000);

						} else {
							AlertPromptManager.getInstance().showAutoDismiss(
									"删除失败，请稍后再试");

						}

					}
				});

	}

	private void initView() {

		mBottomLayout.setVisibility(View.VISIBLE);
		userid = AccountDataService.getInstance().getLoginUserEntity().getUid();

		commentEditText = (EditText) findViewById(R.id.et_comment);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		mSendBtn = (Button) findViewById(R.id.btn_send);

		mInputEditText = (EditText) findViewById(R.id.input_et);
		mReviewTextView = (TextView) findViewById(R.id.review_tips);
		mLikeTextView = (TextView) findViewById(R.id.praise_tips);

		// 判断个数设置下
		if (article.getLikecount() != 0) {
			mLikeTextView.setText("喜欢(" + article.getLikecount() + ")");
		}

		// 判断评论个数设置下
		if (article.getComcount() != 0) {
			mReviewTextView.setText("评论(" + article.getComcount() + ")");
		}

		mLikeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				likeClick(userid + "", article.getId() + "");
			}
		});

		// Tapping the placeholder input only reveals the real comment box and opens the keyboard
		// there; the text is typed into commentEditText.
		mInputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				MobclickAgent.onEvent(ArticleDetailActivity.this,
						"albums_comment");

				ll_comment.setVisibility(View.VISIBLE);

				KeyboardUtils.showSoftInput(ArticleDetailActivity.this,
						commentEditText);

			}
		});

		// Opens the full comment list, passing the article id as "noticeId".
		mReviewTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(ArticleDetailActivity.this,
						CommentsListActivity.class);
				intent.putExtra("noticeId", article.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sendReview(userid + "", article.getId() + "");
			}
		});
	}

	private void sendReview(String uid, String fileId) {
		String content = commentEditText.getText().toString();

		// Empty content is rejected locally, without a network call.
		if (StringUtils.isEmpty(content)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入评论内容!");
		} else {

			KeyboardUtils.dissJianPan(this, commentEditText);

			AlertPromptManager.getInstance().showLoadingWithMessage(this,
					"数据正在提交...");

			AlbumsApiManager.sendReview(uid, fileId, content,
					new JSONParserCompleteListener() {

						@Override
						public void ParserCompleteListener(
								HttpResponseEntity response, Object object) {
							AlertPromptManager.getInstance().hide();

							if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
								AlertPromptManager.getInstance()
										.showAutoDismiss("评论成功.");

								commentEditText.setText("");
								ll_comment.setVisibility(View.INVISIBLE);
								// Updates the local comment count instead of refetching the
								// article: 5 becomes "评论(6)".
								article.setComcount(article.getComcount() + 1);
								mReviewTextView.setText("评论("
										+ article.getComcount() + ")");
							} else {
								AlertPromptManager.getInstance().showAutoDismiss(
										"评论失败，请重试,错误原因:"+response.getErrorMsg());

								QQ360Log.e("网络连接失败"," 网络连接失败或者账号密码错误 msg: "+response.getErrorMsg());
							}
						}
					});

		}

	}

	// 喜欢接口 点击
	private void likeClick(String uid, String fileId) {

		AlbumsDataService.filelike(uid, fileId,
				new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {

						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {

							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());

							// Shows the article's stored like count plus one, so 4 shows "喜欢(5)";
							// the stored count itself is not changed. The server's message is
							// shown as the success prompt.
							int count = article.getLikecount() + 1;
							// 设置喜欢数量+1
							mLikeTextView.setText("喜欢(" + count + ")");
						} else if (!StringUtils.isEmpty(response.getErrorMsg())) {
							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());
						}

					}

				});

	}

}
