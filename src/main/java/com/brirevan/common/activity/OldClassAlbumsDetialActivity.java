/*
 * Shows one class album post read from the "albums" Parcelable extra: author, avatar, date, text,
 * a grid of its file URLs and counts for likes and comments. Tapping a grid cell opens
 * ImagePagerActivity at that image, while the like, delete and send actions call the album API and
 * their callbacks update the local Tb_Albums counts and labels. The post's owner, found by
 * comparing the login user id with the post's user id as strings, also gets a delete action.
 * initActionbar reads loginUserId, so onCreate fetches it before calling it.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.adapter.CommonImageAdapter;
import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.KeyboardUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_File;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OldClassAlbumsDetialActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageView avatarImageView;
	private TextView nameTextView;
	private TextView dateTextView;
	private TextView contentTextView;

	private EditText mInputEditText;
	/**
	 * Login user id as text; compared against the post's numeric user id turned into a string.
	 */
	private String loginUserId;
	/**
	 * The post being shown; its like and comment counts are raised locally after successful
	 * requests.
	 */
	private Tb_Albums albums;
	private GridView gridview;

	/**
	 * File URLs in post order, handed to the image viewer, which reads them as an ArrayList.
	 */
	private List<String> imageArrays;

	private CommonImageAdapter imageAdapter;

	private RelativeLayout mRootRl;

	private Button mSendBtn;

	private EditText commentEditText;

	/**
	 * Comment bar, hidden until the input field is tapped and hidden again after a successful
	 * send.
	 */
	private LinearLayout ll_comment;

	private TextView mReviewTextView;
	private TextView mLikeTextView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_albums_detial);

		// The launching intent must carry extras with an "albums" entry; every later step reads
		// this object.
		albums = (Tb_Albums) getIntent().getExtras().getParcelable("albums");

		backText.setVisibility(View.VISIBLE);
		// With class name X the back label reads "X-班级相册"; with none it is just "班级相册".
		backText.setText((albums.getClassname() == null ? "" : albums
				.getClassname() + "-") + "班级相册");

		titleText.setVisibility(View.INVISIBLE);

		loginUserId = AccountDataService.getInstance().getLoginUserid();

		// Runs after loginUserId is read above, since initActionbar compares it with the post
		// owner.
		initActionbar();

		mRootRl = (RelativeLayout) findViewById(R.id.root_layout);

		commentEditText = (EditText) findViewById(R.id.et_comment);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		mSendBtn = (Button) findViewById(R.id.btn_send);
		mReviewTextView = (TextView) findViewById(R.id.review_tips);
		mLikeTextView = (TextView) findViewById(R.id.praise_tips);
		mInputEditText = (EditText) findViewById(R.id.input_et);
		// A zero count leaves the layout's own label rather than showing (0).
		if (albums.getLikecount() != 0) {
			mLikeTextView.setText("喜欢(" + albums.getLikecount() + ")");
		}
		if (albums.getComcount() != 0) {
			mReviewTextView.setText("评论(" + albums.getComcount() + ")");
		}

		configHeaderView();

		mLikeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLike(albums, loginUserId);
			}
		});
		// Tapping the input field logs an analytics event, then reveals the comment bar and opens
		// the keyboard on its text box.
		mInputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(OldClassAlbumsDetialActivity.this,
						"albums_comment");
				ll_comment.setVisibility(View.VISIBLE);
				KeyboardUtils.showSoftInput(OldClassAlbumsDetialActivity.this,
						commentEditText);
			}
		});
		mReviewTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OldClassAlbumsDetialActivity.this,
						AlbumsCommentActivity.class);
				intent.putExtra("albums", albums);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				startActivity(intent);
			}
		});

		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_sendBtnClicked();
			}
		});
	}

	/**
	 * 配置Headerview
	 */
	private void configHeaderView() {
		avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		dateTextView = (TextView) findViewById(R.id.dateTextView);
		contentTextView = (TextView) findViewById(R.id.contentTextView);
		nameTextView.setText(albums.getUsername());
		contentTextView.setText(albums.getContent());
		dateTextView.setText(DateUtils.longTimeToString(
				albums.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		ImageLoadUtils.getInstance(). loadAvarar(albums.getUserid() + "", avatarImageView);
		gridview = (GridView) findViewById(R.id.gridview);
		imageArrays = new ArrayList<String>();
		// Only each file's URL is kept, in the order getFileList() returns them.
		for (Tb_Albums_File file : albums.getFileList()) {
			imageArrays.add(file.getFileUrl());
		}

		imageAdapter = new CommonImageAdapter(OldClassAlbumsDetialActivity.this,
				imageArrays);
		gridview.setAdapter(imageAdapter);

		gridview.setOnItemClickListener(this);
	}

	/**
	 * 初始化Actionbar
	 */
	private void initActionbar() {
		titleText.setText("相册详情");
		backText.setVisibility(View.VISIBLE);
		// Both sides are compared as strings; a post by user 42 shows 删除 only when loginUserId is
		// "42".
		if (loginUserId.equals(albums.getUserid() + "")) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText("删除");
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete(loginUserId, albums.getId() + "");
				}
			});
		}

		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 查看大图
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The cast holds because configHeaderView creates imageArrays as an ArrayList.
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS,
				(ArrayList<String>) imageArrays);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
		startActivity(intent);
	}

	private void delete(String uid, String albumid) {
		// On success the server message is shown and the whole root layout is hidden, leaving the
		// screen open but empty; on failure a message shows only when the server sent one.
		AlbumsApiManager.delete(albumid, uid,
				new JSONParserCompleteListener() {
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());
							mRootRl.setVisibility(View.GONE);
						} else if (!StringUtils.isEmpty(response.getErrorMsg())) {
							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());
						}
					}
				});
	}


	// 喜欢
	private void clickLike(Tb_Albums tb_Albums, String uid) {
		AlbumsDataService.like(tb_Albums.getId() + "", uid,
				new JSONParserCompleteListener() {
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());
							// Each success adds one to the local count, so 4 becomes 喜欢(5).
							albums.setLikecount(albums.getLikecount() + 1);
							mLikeTextView.setText("喜欢(" + albums.getLikecount() + ")");
						} else if (!StringUtils.isEmpty(response.getErrorMsg())) {
							AlertPromptManager.getInstance().showAutoDismiss(
									response.getErrorMsg());
						}
					}
				});
	}
	
	/**
	 * 发送评论
	 */
	public void btn_sendBtnClicked() {
		// Empty input stops here with a prompt and sends nothing; StringUtils.isEmpty decides what
		// counts as empty.
		String content = commentEditText.getText().toString();
		if (StringUtils.isEmpty(content)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入评论内容!");
			return;
		}

		KeyboardUtils.dissJianPan(OldClassAlbumsDetialActivity.this,
				commentEditText);
		// The loading dialog stays until the callback hides it, on success or failure.
		AlertPromptManager.getInstance().showLoadingWithMessage(
				OldClassAlbumsDetialActivity.this, "数据正在提交...");

		Long id = albums.getId();
		// Both stay null on every send from this screen, so the request leaves them out.
		String receiverId = null;
		String receiverName = null;
		// 评论人ID
		Long fromUserId = AccountDataService.getInstance()
				.getLoginUserEntity().getUid();
		String fromUserName = AccountDataService.getInstance()
				.getLoginUserEntity().getUsername();
		// 用户类型
		int type = AccountDataService.getInstance().getLoginUserEntity()
				.getUserType();
		// The request carries the post's school id, not one from the login user.
		Long schoolId = albums.getSchoolid();

		AlbumsApiManager.commentpost(id, content, receiverId, receiverName, fromUserId, fromUserName, type, schoolId, new JSONParserCompleteListener() {
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response,
							Object object) {
						AlertPromptManager.getInstance().hide();
						// Failure keeps the typed text for a retry; success clears it, hides the
						// bar and raises the comment count by one, so 评论(3) becomes 评论(4).
						if (response.getResponseCode() != Constant.ResponseCode.ResponseCodeSuccess) {
							AlertPromptManager.getInstance().showAutoDismiss(
									"评论失败，请重试,"+"错误原因:" + response.getErrorMsg());
							QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 msg: " + response.getErrorMsg());
						} else {
							AlertPromptManager.getInstance().showAutoDismiss(
									"评论成功.");
							commentEditText.setText("");
							ll_comment.setVisibility(View.INVISIBLE);
							albums.setComcount(albums.getComcount()+1);
							mReviewTextView.setText("评论("+ albums.getComcount() +")");
						}
					}
				});
	}
}
