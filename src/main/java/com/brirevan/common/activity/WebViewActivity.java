/*
 * Shows a web page in a WebView and, for article notices, adds a like and comment bar. onCreate
 * picks the page from the "types" extra: 0 loads the "url" extra, and any other value loads the
 * view URL of the Tb_Notice passed as "article". Types 0, 1 and 3 hide the bottom bar. Other types
 * run initView, which shows the current like and comment counts and wires like, comment entry, the
 * comment list and send. sendReview and likeClick call the server and, on success, update the
 * counters in place.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Notice;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity {
	private String url;
	Long userid;
	int types;
	int isteacher;
	private WebView web;
	private RelativeLayout mBottomLayout;
	private EditText commentEditText;
	private LinearLayout ll_comment;
	private EditText mInputEditText;
	private TextView mReviewTextView;
	private TextView mLikeTextView;
	private Button mSendBtn;
	/**
	 * Starts as an empty notice and is replaced only when types is not 0; initView reads its
	 * counts and id.
	 */
	private Tb_Notice article = new Tb_Notice();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		types = intent.getIntExtra("types", 0);
		isteacher = intent.getIntExtra("isTeacher", 0);
		if (types == 0) {
			url = intent.getStringExtra("url");
		} else {
			article = (Tb_Notice) intent.getSerializableExtra("article");
			url = article.getViewUrl();
		}
		// The delete label on the right appears only when the "isTeacher" extra is 1.
		if (isteacher == 1) {
			initActionBar();
		}
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layouts);
		String title = intent.getStringExtra("title");
		backText.setVisibility(View.VISIBLE);
		backText.setText(title);
		titleText.setVisibility(View.INVISIBLE);
		// Needs mBottomLayout to be found first, and initView relies on article having been read
		// earlier in this method.
		if (types == 1 || types == 0 || types == 3) {
			mBottomLayout.setVisibility(View.GONE);
		} else {
			initView();
		}
		web = (WebView) findViewById(R.id.web_agreement);
		web.getSettings().setJavaScriptEnabled(true);
		// A wide viewport lets the page's viewport meta tag set the layout width, instead of the
		// WebView's own width.
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		web.loadUrl(url);
		// Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
		// to an external browser.
		web.setWebViewClient(new WebViewClient());

	}

	private void initActionBar() {
		rightText.setText("删除");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	private void initView() {
		mBottomLayout.setVisibility(View.VISIBLE);
		// The logged-in user's id is read once here and sent as a string with every like and
		// comment.
		userid = AccountDataService.getInstance().getLoginUserEntity().getUid();
		commentEditText = (EditText) findViewById(R.id.et_comment);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		mSendBtn = (Button) findViewById(R.id.btn_send);
		mInputEditText = (EditText) findViewById(R.id.input_et);
		mReviewTextView = (TextView) findViewById(R.id.review_tips);
		mLikeTextView = (TextView) findViewById(R.id.praise_tips);
		// With a zero count the label keeps the layout's text, without a number.
		if (article.getLikecount() != 0) {
			mLikeTextView.setText("喜欢(" + article.getLikecount() + ")");
		}
		if (article.getComcount() != 0) {
			mReviewTextView.setText("评论(" + article.getComcount() + ")");
		}
		mLikeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likeClick("" + userid, "" + article.getId());
			}
		});

		// Tapping the input field opens a separate comment panel and the keyboard; the text that
		// gets sent comes from commentEditText in that panel, not from this field.
		mInputEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(WebViewActivity.this,
						"albums_comment");
				ll_comment.setVisibility(View.VISIBLE);
				KeyboardUtils.showSoftInput(WebViewActivity.this,
						commentEditText);

			}
		});
		mReviewTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The comment list receives the article id as the "noticeId" extra.
				Intent intent = new Intent(WebViewActivity.this,
						CommentsListActivity.class);
				intent.putExtra("noticeId", article.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendReview("" + userid, "" + article.getId());

			}
		});
	}

	private void sendReview(String uid, String fileId) {

		String content = commentEditText.getText().toString();
		// An empty comment shows a prompt and sends nothing.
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
							// The loading dialog is hidden first, so it closes on both success and
							// failure.
							AlertPromptManager.getInstance().hide();
							if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
								AlertPromptManager.getInstance()
										.showAutoDismiss("评论成功.");
								// Clearing the text and hiding the panel leaves it ready for the
								// next comment. The count below is stored back into article, so
								// later sends keep counting from the new value: 7 becomes 8, then
								// 9.
								commentEditText.setText("");
								ll_comment.setVisibility(View.INVISIBLE);
								// 直接在原来的基础上加1
								article.setComcount(article.getComcount() + 1);
								mReviewTextView.setText("评论("
										+ article.getComcount() + ")");

							} else {
								AlertPromptManager.getInstance()
										.showAutoDismiss(
												"评论失败，请重试,错误原因:"
														+ response.getErrorMsg());

								QQ360Log.e("网络连接失败",
										" 网络连接失败或者账号密码错误 msg: "
												+ response.getErrorMsg());

							}
						}
					});
		}
	}

	/**
	 * 文件喜欢
	 */
	private void likeClick(String uid, String fileId) {

		AlbumsDataService.filelike (uid, fileId,

		new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {

						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {

							// On success, the message text returned by the server is what gets
							// shown.
							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());
							// 直接让数字加1
							int likecount = article.getLikecount();
							likecount += 1;
							mLikeTextView.setText("喜欢(" + likecount + ")");

						} else {
							// A failure without message text shows nothing.
							if (!StringUtils.isEmpty(response.getErrorMsg())) {
								AlertPromptManager.getInstance()
										.showAutoDismiss(response.getErrorMsg());
							}
						}
					}
				});
	}

}
