/*
 * Shows one class album passed in through the intent: a list header holds the poster's name,
 * avatar, time, text, photo grid and like and comment counts, and the list body holds the album's
 * comments. onCreate wires the views, adds the header, attaches the comment adapter and fetches
 * page 1 of comments. Each fetch merges new comments into the shared commentArrays, sorts them
 * newest first and posts a message to mHandler, which redraws the list. Likes and comments update
 * the counts locally on success, and a posted comment also triggers a refetch. Only the album's
 * owner sees a delete button, which asks for confirmation, calls the server, broadcasts the
 * removal and closes the screen.
 */
package com.brirevan.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.adapter.AlbumsCommentAdapter;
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
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.entity.Tb_Albums_File;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 班级相册详情
 */
public class ClassAlbumsDetialActivity extends BaseActivity implements OnItemClickListener
{
	/**
	 * Album read from the "albums" extra in onCreate; every header field, count and request in
	 * this screen comes from it, and its like and comment counts are changed in place after
	 * successful calls.
	 */
	private Tb_Albums album;
	private TextView childNameText;
	private TextView contentText;
	private TextView datetimeText; 
	private TextView heightText;
	private TextView weightText;
	private TextView likeTextView;
	private TextView reviewTextView;
	private RoundImageView avatarImageView;
	private NoScrollGridView imageGridview;
	private CommonImageAdapter imageAdapter;
	/**
	 * Photo URLs in the album's file order; a grid position is used directly as the index into
	 * this list when the pager is opened.
	 */
	private ArrayList<String> images;
	private View headerView;
	private ListView reListView;
	/**
	 * Comments shown in the list, shared with commentAdatper; loadCommentList only adds to this
	 * same list object and re-sorts it, so the adapter never needs a new list.
	 */
	private List<Tb_Albums_Comment> commentArrays;
	private AlbumsCommentAdapter commentAdatper;
	private Button btn_send;
	private EditText commentEditText;
	/**
	 * Comment input bar, found in the activity layout rather than the header; taps on the header
	 * hide or show it.
	 */
	private LinearLayout ll_comment;
	private LinearLayout ll_head;
	/**
	 * Logged-in user id captured once in onCreate and sent as the deleting user in deleteAlbums.
	 */
	private String loginUserId;
	
	//刷新评论列表的handler
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler()
		{
			// Only what == 1 is acted on: it tells the adapter that commentArrays changed, so list
			// redraws run from this handler's looper queue rather than inside the network
			// callbacks.
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					commentAdatper.notifyDataSetChanged();
				}
			}
		};
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_albums_detial);
		// Read before initActionBar and configureHeaderView, both of which use album straight
		// away.
		album = getIntent().getParcelableExtra("albums");
		loginUserId = AccountDataService.getInstance()
				.getLoginUserid();
		QQ360Log.e("AlbumsDetailActivity.java", " 当前相册状态***************: "+album.getIsopen().intValue());
		
		
		initActionBar();
		reListView = (ListView) findViewById(R.id.commenListView);
		btn_send = (Button) findViewById(R.id.btn_send);
		commentEditText = (EditText) findViewById(R.id.et_comment);
		btn_send.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btn_sendBtnClicked();
			}
		});
		
		// The header is added while reListView has no adapter yet; older Android versions reject
		// addHeaderView after setAdapter, so this call stays ahead of setAdapter below.
		configureHeaderView();
		commentArrays = new ArrayList<Tb_Albums_Comment>();
		commentAdatper = new AlbumsCommentAdapter(this,commentArrays);
		reListView.setAdapter(commentAdatper);
		
		// The adapter already exists when this first fetch starts, so the refresh message it posts
		// always finds commentAdatper set. Only page 1 is ever requested.
		loadCommentList(album.getId()+"",1);
		
	}
	
	private void initActionBar()
	{
		this.backText.setVisibility(View.VISIBLE);
		this.backText.setText("相册详情");

		this.titleText.setVisibility(View.INVISIBLE);
	
		this.backText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				ClassAlbumsDetialActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		// The delete button shows only when the album's user id equals the logged-in user's uid,
		// compared as long values.
		if (album.getUserid().longValue() == AccountDataService.getInstance()
				.getLoginUserEntity().getUid().longValue())
		{
			rightButton.setVisibility(View.VISIBLE);
		} else
		{
			rightButton.setVisibility(View.GONE);
		}

		rightButton.setImageResource(R.drawable.delete_btn_selector);

		rightButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "release photo");
				// 删除班级相册
				AlertPromptManager.getInstance().showAlertDialogWithText(ClassAlbumsDetialActivity.this, "提示", "您确定要从班级相册中删除该相册？", "点错了", "删除", new DialogButtonOnClickedListener() {

					@Override
					public void onOkBtnClick()
					{
						// Runs only after the user confirms; the cancel button does nothing.
						deleteAlbums();
					}

					@Override
					public void onCancelBtnClick() {
					}

				});
			}
		});

	}
	
	private void configureHeaderView()
	{
		headerView = LayoutInflater.from(this).inflate(R.layout.new_class_albums_detail_list_header, null, false);
		// Passing false keeps the header from being selectable as a list item.
		reListView.addHeaderView(headerView, null, false);
		imageGridview = (NoScrollGridView) headerView.findViewById(R.id.imageDGridview);
		childNameText = (TextView) this.headerView.findViewById(R.id.childNameText);
		contentText = (TextView) this.headerView.findViewById(R.id.contentText);
		datetimeText = (TextView) this.headerView.findViewById(R.id.datetimeText);
		heightText = (TextView) this.headerView.findViewById(R.id.heightText);
		weightText = (TextView) this.headerView.findViewById(R.id.weightText);		
		avatarImageView = (RoundImageView) this.headerView.findViewById(R.id.avatarImageView);
		likeTextView = (TextView) this.headerView.findViewById(R.id.likeText);
		reviewTextView = (TextView) this.headerView.findViewById(R.id.reviewText);
		// Looked up on the activity, not on headerView, because the comment bar sits outside the
		// list.
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_head = (LinearLayout) this.headerView.findViewById(R.id.ll_head);
		
		// Runs after every header view above is found, since it writes into them.
		initdata();
		images= new ArrayList<String>();
		// One URL per album file, in file order, so grid positions match indexes into images.
		for (Tb_Albums_File file: album.getFileList())
		{
			images.add(file.getFileUrl());
		}
		this.imageAdapter = new CommonImageAdapter(this, images);
		imageGridview.setAdapter(imageAdapter);
		imageGridview.setOnItemClickListener(this);

		ll_head.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tapping the header body hides the comment bar; only the comment label shows it
				// again.
				ll_comment.setVisibility(View.GONE);
			}
		});
		likeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				//友盟统计
				MobclickAgent.onEvent(ClassAlbumsDetialActivity.this, "ablums_like_detail");
				// Sends the current uid as a string; the label changes in the callback, not here.
				clickLike(album,AccountDataService.getInstance().getLoginUserEntity().getUid() + "");
			}
		});
		reviewTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				//友盟统计
				MobclickAgent.onEvent(ClassAlbumsDetialActivity.this, "albums_comment");
				ll_comment.setVisibility(View.VISIBLE);
				KeyboardUtils.showSoftInput(ClassAlbumsDetialActivity.this, commentEditText);								
			}
		});
		avatarImageView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	
	
	private void initdata()
	{
		childNameText.setText(album.getUsername());
		// The creation time is a long, formatted as year-month-day hour:minute:second.
		datetimeText.setText(album == null ? "" : DateUtils.longTimeToString(album.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		if(album != null && album.getChildid() != null){
			ImageLoadUtils.getInstance().loadAvarar(album.getChildid()+"", avatarImageView);
		}
		contentText.setText(album == null ? "" : (album.getContent() == null ? "" : album.getContent()));
		// Hides the text view when the content is null, empty or only whitespace, since trim()
		// strips whitespace before the comparison.
		if(contentText.getText().toString().trim().equals("")){
			contentText.setVisibility(View.GONE);
		}
		// A null like count shows as 0; a count of 3, for example, gives the label ending in (3).
		likeTextView.setText(album == null ? "喜欢(0)" : ("喜欢(" + (album.getLikecount() == null ? "0" : album.getLikecount()) + ")"));
		reviewTextView.setText(album == null ? "评论(0)" : ("评论(" + (album.getComcount() == null ? "0" : album.getComcount()) + ")"));
	}
	
	/**
	 * Fetches one page of comments for albumid. Repeat calls never clear commentArrays, so
	 * comments already shown stay and only unseen ones are appended before the sort.
	 */
	private void loadCommentList(String albumid,int page)
	{
		
		AlbumsDataService.getAlbumCommentlist(albumid,page, new JSONParserCompleteListener()
		{
			@Override
			public void ParserCompleteListener(HttpResponseEntity response,
					Object object)
			{
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
				{
					List <Tb_Albums_Comment > commentlist = (List<Tb_Albums_Comment>) object;
					for (Tb_Albums_Comment comment : commentlist)
					{
						// contains relies on Tb_Albums_Comment equality, so refetching the same
						// page after posting adds only comments not already present.
						if (!commentArrays.contains(comment))
						{
							commentArrays.add(comment);
						}
					}
					
					//排序
					Collections.sort(commentArrays, new Comparator<Tb_Albums_Comment>()
					{
						@Override
						public int compare(Tb_Albums_Comment o1, Tb_Albums_Comment o2)
						{
							// Newest first. For example, o1 at 100 and o2 at 200 gives 1, which
							// puts o2 ahead of o1; equal times give 0.
							return o2.getCreatetime().compareTo(o1.getCreatetime());
						}
					});
					
					// The redraw is posted after sorting, so the adapter only ever sees the
					// merged, ordered list.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);					
				}else if (!StringUtils.isEmpty(response.getErrorMsg()))
				{
					// Failures with an empty error message are dropped without any prompt.
					AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * 点赞发送
	 * @param album
	 * @param accountid
	 */
	private void clickLike(Tb_Albums album, String accountid)
	{
		
		// The parameter album shadows the field. The callback names the field through
		// ClassAlbumsDetialActivity.this, and the only caller passes that same field.
		AlbumsDataService.like(album.getId()+"", accountid, new JSONParserCompleteListener()
		{
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response,
					Object object)
			{
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
				{
					// On success the server's message text is shown as the prompt.
					AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					// The count is bumped locally by one rather than refetched, a null count
					// counting as 0. Repeated successful likes keep adding to it.
					ClassAlbumsDetialActivity.this.album.setLikecount(ClassAlbumsDetialActivity.this.album.getLikecount() == null ? 1 : ClassAlbumsDetialActivity.this.album.getLikecount()+1);
					
					String likecountStr =  "喜欢("+ClassAlbumsDetialActivity.this.album.getLikecount()+")"; 
					likeTextView.setText(likecountStr);
					
				} else if (!StringUtils.isEmpty(response.getErrorMsg()))
				{
					AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * 发表回复
	 */
	public void btn_sendBtnClicked()
	{

		// Empty input stops here with a prompt; otherwise the keyboard is hidden and a loading
		// dialog stays up until the callback hides it.
		String content = commentEditText.getText().toString();
		if (StringUtils.isEmpty(content))
		{
			AlertPromptManager.getInstance().showAutoDismiss("请输入评论内容!");
			return;
		} else
		{
			// 缩回键盘
			KeyboardUtils.dissJianPan(this, commentEditText);
			AlertPromptManager.getInstance().showLoadingWithMessage(this, "数据正在提交...");
			// Posts the comment with two null arguments, the logged-in user's uid, name and type,
			// and the album's school id.
			AlbumsApiManager.commentpost(album.getId(), content, null, null, AccountDataService.getInstance().getLoginUserEntity().getUid(), AccountDataService.getInstance().getLoginUserEntity().getUsername(), AccountDataService.getInstance().getLoginUserEntity().getUserType(), album.getSchoolid(), new JSONParserCompleteListener()
			{
				@Override
				public void ParserCompleteListener(HttpResponseEntity response, Object object)
				{
					//隐藏loading条
					AlertPromptManager.getInstance().hide();
					// The loading dialog is hidden before either branch, so it never stays up
					// after a reply.
					if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
					{
						AlertPromptManager.getInstance().showAutoDismiss("评论成功.");
						// INVISIBLE keeps the bar's space in the layout, unlike the GONE used by
						// the header tap.
						ll_comment.setVisibility(View.INVISIBLE);
						
						//每次添加评论立即更新评论数加1						
						album.setComcount(album.getComcount() == null ? 1 : album.getComcount()+1);
						reviewTextView.setText(album == null ? "评论(0)" : ("评论(" + (album.getComcount() == null ? "0" : album.getComcount()) + ")"));
						// 刷新评论列表
						loadCommentList(album.getId()+"",1);
						// This immediate redraw shows the current list; the refetch above posts
						// its own refresh once the new comment arrives.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}else{
						// The server's error text is appended even when it is empty.
						AlertPromptManager.getInstance().showAutoDismiss("评论失败，请重试,错误原因:" + response.getErrorMsg());
						QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 msg: " + response.getErrorMsg());
					}
				}
			});
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid in this screen's header is imageDGridview, so this branch is for a visitor
        // grid; any other grid opens the pager.
        if(parent.getId() == R.id.gv_visitor){
               QQ360Log.e("AlbumsDetailActivity.java"," 您点击了来访者的头像8*************** ");
        }else{
               Intent intent = new Intent(this, ImagePagerActivity.class);
               // The full URL list plus the tapped position lets the pager open at that photo;
               // position 2, for example, shows the third URL.
               intent.putExtra("image_urls", images);
               intent.putExtra("image_index", position);
               startActivity(intent);
        }
	}
	
	/**
	 * 删除相册
	 */
	private void deleteAlbums()
	{
		// Loading is shown before the request and hidden first thing in the callback.
		AlertPromptManager.getInstance().showLoadingWithMessage(
				ClassAlbumsDetialActivity.this, "正在删除相册...");
		AlbumsApiManager.delete(
				album.getId() + "", loginUserId,
				new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						AlertPromptManager.getInstance().hide();
						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
							// 广播通知相册已删除
							Intent intent = new Intent(
									"com.brirevan.del.albums.success");
							intent.putExtra("albumsid", album.getId() + "");
							// Listeners for this action get the album id as a string extra; the
							// broadcast goes out before finish closes this screen.
							app.sendBroadcast(intent);
							AlertPromptManager.getInstance()
									.showAutoDismiss("相册删除成功。");

							// Unlike the back label, this finish uses no slide transition.
							finish();

						} else {
							AlertPromptManager.getInstance()
									.showAutoDismiss(
											"相册删除失败，请重试"
													+ ",错误原因:"
													+ response.getErrorMsg());
							QQ360Log.e("AlbumsDetailActivity.java",
									" 相册删除失败，请重试" + ",错误原: "
											+ response.getErrorMsg());
						}

					}
				});
	}
}
