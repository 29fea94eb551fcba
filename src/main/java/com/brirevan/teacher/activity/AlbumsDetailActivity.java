/*
 * Shows one album post, passed in the launching Intent as a Parcelable under "albums": a header
 * with child name, time, height, weight, text, photos, like and comment counts and a
 * recent-visitor grid, followed by a comment list. onCreate must build the header and adapters
 * before starting the two network loads. Their callbacks fill the shared lists commentArrays and
 * cvArrays and then post message 1 or 2 to mHandler, which refreshes the matching adapter. Liking,
 * commenting, toggling public or private, and deleting each call a service with a listener. On
 * success the local Tb_Albums is changed in place, and visibility changes and deletes are also
 * broadcast by intent action. isopen uses 0 for public and any other value for private.
 */
package com.brirevan.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brirevan.adapter.CommonImageAdapter;
import com.brirevan.adapter.VisitorAdapter;
import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.common.utils.KeyboardUtils;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.ShareManagerDialog;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.entity.Tb_Albums_File;
import com.brirevan.entity.Tb_Children_Visitor;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.brirevan.adapter.AlbumsCommentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 亲亲360相册详情类
 */
@SuppressLint("NewApi")
public class AlbumsDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Filled by the generated injector when ButterKnife.inject runs in onCreate; null before that.
	 */
	@InjectView(R.id.btn_send)
	Button btn_send;
	@InjectView(R.id.et_comment)
	EditText commentEditText;

	/**
	 * Album read from the Intent in onCreate; like, comment and visibility successes change it in
	 * place, so it holds the counts and state the screen shows.
	 */
	private Tb_Albums albums;

	private ListView reListView;

	private View headerView;

	private TextView childNameText;

	private TextView datetimeText;

	private TextView contentText;

	private NoScrollGridView imageGridview;

	private ImageView avatarImageView;

	private TextView likeTextView;

	private TextView reviewTextView;

	private CommonImageAdapter imageAdapter;

	private ArrayList<String> images;

	/**
	 * Backs commentAdatper; loadCommentList fills it and keeps it sorted newest first. Reloads
	 * only append entries not already present, so nothing is ever removed.
	 */
	private List<Tb_Albums_Comment> commentArrays;

	private AlbumsCommentAdapter commentAdatper;

	private LinearLayout ll_comment;

	// 我们班宝贝用来标识相册是否公开 true 表示公开，false表示私密
	private Boolean pubc = false;

	// 宝贝信息显示
	private TextView heightText;
	private TextView weightText;
	private LinearLayout ll_head;

	// 相册详情最近访客模块
	private ListView lv_visitor;
	private RelativeLayout rl_visit;
	private GridView gv_visitor;
	private TextView tv_visitor;

	private VisitorAdapter adapter;
	/**
	 * VisitorAdapter holds this exact list, so the visitor callback mutates it in place and then
	 * notifies, instead of replacing it.
	 */
	private List<Tb_Children_Visitor> cvArrays;
	private String loginUserId;
	/**
	 * A new popup is created each time the right button is tapped; setAlbumsOpenSuccess reads it
	 * to retitle the visibility item.
	 */
	private PopupMenu menu;

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the activity (the
	 * main thread). Message 1 redraws comments and message 2 updates the visitor area.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 接受到一个msg就调用notifyDataSetChanged修改内容

			if (msg.what == 1) {
				commentAdatper.notifyDataSetChanged();
			}
			// 最新访客信息数据的通知消息
			if (msg.what == 2) {
				QQ360Log.e("最新访客列表数 ", "mHandler  msg.what == 2 数据大小: " + cvArrays.size());

				// With no visitors, the grid is hidden and an invitation to be the first visitor
				// is shown. Otherwise the label and grid are shown and the adapter redraws from
				// cvArrays.
				if (cvArrays == null || cvArrays.size() < 1) {
					tv_visitor.setText("您是第一访客，给个赞吧~！");
					gv_visitor.setVisibility(View.GONE);
				} else {
					tv_visitor.setText("...");
					tv_visitor.setVisibility(View.VISIBLE);
					gv_visitor.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums_detail);
		// Every later step reads this album, so the launching screen must supply it.
		albums = (Tb_Albums) getIntent().getParcelableExtra("albums");
		loginUserId = AccountDataService.getInstance().getLoginUserid();
		// 避免使用 Integer 直接==比较，统一用 intValue() 比较
		if (albums.getIsopen().intValue() == 0) {
			// Only isopen 0 means public, so pubc is true for 0; for example, isopen 1 leaves it
			// false.
			pubc = true;
		} else {
			pubc = false;
		}
		QQ360Log.e("AlbumsDetailActivity.java", " 当前相册状态***************: " + albums.getIsopen().intValue());

		initActionBar();
		// Injects btn_send and commentEditText before configureHeaderView wires the comment
		// button, whose listener focuses commentEditText.
		ButterKnife.inject(this);

		reListView = (ListView) findViewById(R.id.reviewListView);

		/** 最新访客列表的listView的模块 ******begin */
		lv_visitor = (ListView) findViewById(R.id.lv_visitor);
		// Created before configureHeaderView so that VisitorAdapter receives the same instance the
		// visitor callback fills later.
		cvArrays = new ArrayList<Tb_Children_Visitor>();

		/** 最新访客列表的listView的模块 ******end */

		configureHeaderView();

		// configureHeaderView has already called addHeaderView, so the header is in place before
		// setAdapter; older ListView versions reject headers added after an adapter.
		commentArrays = new ArrayList<Tb_Albums_Comment>();
		commentAdatper = new AlbumsCommentAdapter(this, commentArrays);
		reListView.setAdapter(commentAdatper);

		// 加载评论列表数据
		loadCommentList("" + albums.getId(), 1);
		// Requests the first page of recent visitors; the logged-in user's uid is passed as both
		// the uid and the vchildid argument.
		loadVisiteLastlist(albums.getId(), albums.getChildid(), AccountDataService.getInstance().getLoginUserEntity().getUid(), AccountDataService
				.getInstance().getLoginUserEntity().getUid(), 1);
	}

	/**
	 * 设置Action Bar
	 */

	private void initActionBar() {
		backText.setVisibility(View.VISIBLE);
		backText.setText("亲亲记");
		titleText.setVisibility(View.INVISIBLE);

		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes with a slide-right animation, the reverse of the slide-left used in
				// avatarClicked.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// 设置右侧Layout
		rightButton.setVisibility(View.GONE);
		rightButton.setImageResource(R.drawable.three_point);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(), "release photo");
				business();
			}

			/**
			 * 弹出分享、公开/私密、删除菜单
			 */
			private void business() {
				// A new PopupMenu is built and stored on every tap, replacing the previous one.
				menu = new PopupMenu(AlbumsDetailActivity.this, rightButton);// 第一个参数传入上下文,第二个参数是popup显示在的按钮
				// 此处显示重新载入菜单
				menu.inflate(R.menu.popup_menu);
				menu.show(); // 显示菜单

				// 宝贝动态设置 共享，开放，删除 3个按钮，
				final MenuItem item = menu.getMenu().findItem(R.id.menu_public); // 设置相册是公开还是私密

				// The title names the action, not the current state: a public album (0) offers
				// "设为私密" (make private), and any other value offers "设为公开" (make public).
				if (albums.getIsopen().intValue() == 0) {
					// 公开状态, 标题自然显示为：设为私密
					item.setTitle("设为私密");
				} else {
					// 私密状态，标题自然显示为：设为公开
					item.setTitle("设为公开");
				}

				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The listener returns false after every case; each case starts its own
						// dialog, request or share sheet.
						switch (item.getItemId()) {
						case R.id.menu_delete:
							// Deletion runs only after the user confirms; cancel does nothing.
							AlertPromptManager.getInstance().showAlertDialog(AlbumsDetailActivity.this, "提示", "您确定删除这条亲亲记吗",
									new DialogButtonOnClickedListener() {
										@Override
										public void onOkBtnClick() {
											deleteAlbums();
										}

										@Override
										public void onCancelBtnClick() {
										}
									});
							break;
						case R.id.menu_public:
							// Requests the opposite state: a public album (0) asks for private,
							// anything else asks for public. The server call is asynchronous, and
							// setAlbumsOpenSuccess sets the final title once it is accepted.
							if (albums.getIsopen().intValue() == 0) {
								item.setTitle("设为私密");
								pubc = true;
								setAlbumsOpen(false);
							} else {
								item.setTitle("设为公开");
								setAlbumsOpen(true);
							}
							break;
						case R.id.menu_share:
							String title = albums.getChildname() + "的亲亲记";
							// A null content falls back to a generated line naming the child.
							String content = albums.getContent() == null ? (albums.getChildname() + "在亲亲360发布了照片") : albums.getContent();
							String url = albums.getShareURL();

							// Takes the first photo, so the album needs at least one file. The
							// thumbnail path inserts "_150x150" before the extension, so
							// ".../a.jpg" becomes ".../a_150x150.jpg".
							String imageURl = albums.getFileList().get(0).getFileUrl();
							String fileName = imageURl.substring(imageURl.lastIndexOf("."));
							String minImgPath = imageURl.substring(0, imageURl.lastIndexOf(".")) + "_150x150" + fileName;

							ShareManagerDialog.showShareDialog(AlbumsDetailActivity.this, title, content, minImgPath, url, null);
							break;
						default:
							break;
						}
						return false;
					}
				});
			}
		});
	}

	/**
	 * 头像点击事件触发
	 */
	private void avatarClicked() {
		// Opens the child's album list, passing the child id as a String along with the child's
		// name.
		Intent intent = new Intent(this, AlbumsActivity.class);
		intent.putExtra("childid", "" + albums.getChildid());
		intent.putExtra("childname", albums.getChildname());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 配置HeaderView
	 */
	private void configureHeaderView() {
		// Inflated without a parent, then added as a non-selectable header so the album details
		// scroll together with the comments.
		headerView = LayoutInflater.from(this).inflate(R.layout.albums_detail_list_header, null, false);

		reListView.addHeaderView(headerView, null, false);

		imageGridview = (NoScrollGridView) headerView.findViewById(R.id.imageDGridview);
		childNameText = (TextView) headerView.findViewById(R.id.childNameText);
		contentText = (TextView) headerView.findViewById(R.id.contentText);
		datetimeText = (TextView) headerView.findViewById(R.id.datetimeText);

		// 添加宝贝身高，体重的信息显示
		heightText = (TextView) headerView.findViewById(R.id.heightText);
		weightText = (TextView) headerView.findViewById(R.id.weightText);

		avatarImageView = (ImageView) headerView.findViewById(R.id.avatarImageView);
		likeTextView = (TextView) headerView.findViewById(R.id.likeText);
		reviewTextView = (TextView) headerView.findViewById(R.id.reviewText);

		// The comment input bar belongs to the activity layout, not the header, so it is looked up
		// on the activity.
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_head=(LinearLayout) headerView.findViewById(R.id.ll_head);
		// 添加最新访客的列表 ******begin,
		rl_visit = (RelativeLayout) headerView.findViewById(R.id.rl_visitlast);
		gv_visitor = (GridView) headerView.findViewById(R.id.gv_visitor);
		tv_visitor = (TextView) headerView.findViewById(R.id.tv_visitor);
		adapter = new VisitorAdapter(getApplicationContext(), cvArrays);
		// cvArrays was just created empty, so this branch always runs at creation; handler message
		// 2 reverses it once visitors arrive.
		if (cvArrays == null || cvArrays.size() < 1) {
			tv_visitor.setText("您是第一访客，给个赞吧~！");
			gv_visitor.setVisibility(View.GONE);
		}
		gv_visitor.setAdapter(adapter);
		// The activity handles item clicks for both grids, and onItemClick tells them apart by the
		// parent's id.
		gv_visitor.setOnItemClickListener(this);
		// 添加最新访客的列表 ******end

		initdata();

		// Photo URLs are kept in file-list order, and the same list goes to the image pager so
		// pager positions match grid positions.
		images = new ArrayList<String>();
		for (Tb_Albums_File f : albums.getFileList()) {
			images.add(f.getFileUrl());
		}

		imageAdapter = new CommonImageAdapter(this, images);
		imageGridview.setAdapter(imageAdapter);

		imageGridview.setOnItemClickListener(this);

		// 点击后跳转到最近访客界面
		rl_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlbumsDetailActivity.this, RecentlyVisitorActivity.class);
				intent.putExtra("childid", "" + albums.getChildid());
				startActivity(intent);
			}
		});
		ll_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the header area hides the comment input bar.
				ll_comment.setVisibility(View.GONE);
			}
		});

		likeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 统计 喜欢的次数
				MobclickAgent.onEvent(AlbumsDetailActivity.this, "t_ablums_like");

				// Sends the logged-in uid as a String; the like label changes only after the
				// server reports success.
				clickLike(albums, "" + AccountDataService.getInstance().getLoginUserEntity().getUid());
			}
		});

		reviewTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 统计评论次数
				MobclickAgent.onEvent(AlbumsDetailActivity.this, "t_albums_comment");

				// Shows the comment bar and opens the keyboard on the input; btn_sendBtnClicked
				// hides the keyboard before posting.
				ll_comment.setVisibility(View.VISIBLE);
				KeyboardUtils.showSoftInput(AlbumsDetailActivity.this, commentEditText);

			}
		});

		// 添加头像点击事件
		avatarImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				avatarClicked();
			}
		});
	}

	/**
	 * 给头部各文本框赋值
	 */
	private void initdata() {
		// 给文本框赋值
		childNameText.setText(albums == null ? "无名" : (albums.getChildname() == null ? "无名" : albums.getChildname()));

		// Each value falls back when albums is null. Otherwise createtime, height and weight are
		// unboxed, so they must be non-null. A height or weight of 0 shows nothing, while 120
		// shows "身高 :120cm".
		datetimeText.setText(albums == null ? "" : DateUtils.longTimeToString(albums.getCreatetime().longValue(), "yyyy-MM-dd HH:mm:ss"));
		// 添加身高的判断
		heightText.setText(albums == null ? "" : (albums.getHeight().intValue() == 0 ? "" : "身高 :" + albums.getHeight() + "cm"));
		// 添加体重的判断
		weightText.setText(albums == null ? "" : (albums.getWeight().intValue() == 0 ? "" : "体重: " + albums.getWeight() + "kg"));
		// The avatar loads by child id only when both the album and its child id exist.
		if (albums != null && albums.getChildid() != null) {
			ImageLoadUtils.getInstance().loadAvarar("" + albums.getChildid(), avatarImageView);
		}

		contentText.setText(albums == null ? "" : (albums.getContent() == null ? "" : albums.getContent()));
		// 宝贝相册处理，有内容的时候显示内容区域
		if (contentText.getText().toString().trim().equals("")) {
			// Whitespace-only or missing content hides the text view so no empty gap shows.
			contentText.setVisibility(View.GONE);
		}
		// A null like count shows "喜欢(0)"; a count of 7 shows "喜欢(7)".
		likeTextView.setText(albums == null ? "喜欢(0)" : "喜欢(" + (albums.getLikecount() == null ? "0)" : (albums.getLikecount() + ")")));

		reviewTextView.setText(albums == null ? "评论(0)" : "评论(" + (albums.getComcount() == null ? "0)" : (albums.getComcount() + ")")));
	}

	/*
	 * 最新访客数据的加载处理
	 */
	private void loadVisiteLastlist(Long albumid, Long childid, Long uid, Long vchildid, int page) {
		QQ360Log.e("最新访客数据", "加载最近访客  00000000000000000000000 ");
		// The ids become Strings by concatenation, so a null Long would be sent as "null".
		AlbumsDataService.lastvisitorlist("" + albumid, "" + childid, "" + uid, "" + vchildid, page, new JSONParserCompleteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
					List<Tb_Children_Visitor> tb_Children_VisitorList = (List<Tb_Children_Visitor>) object;
					// Old visitors are cleared only when the reply has entries; an empty reply
					// keeps the previous list.
					if (tb_Children_VisitorList != null && tb_Children_VisitorList.size() > 0) {
						cvArrays.clear();
					}
					cvArrays.addAll(tb_Children_VisitorList);

					// After the data changes, message 2 is posted so the handler updates the grid
					// and its label.
					Message msg = new Message();
					msg.what = 2;
					// 通过Handler发送Message通知界面刷新
					mHandler.sendMessage(msg);

				} else {
					// On failure the server's message is shown only when it is non-empty;
					// otherwise nothing is shown.
					if (!StringUtils.isEmpty(response.getErrorMsg())) {
						AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					}
				}
			}
		});
	}

	/**
	 * 加载评论列表数据
	 * 
	 * @param albumid
	 * @param page
	 */
	private void loadCommentList(String albumid, int page) {
		AlbumsDataService.getAlbumCommentlist(albumid, page, new JSONParserCompleteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
					List<Tb_Albums_Comment> commentlist = (List<Tb_Albums_Comment>) object;

					// Merges by contains, which relies on Tb_Albums_Comment.equals, so repeated
					// reloads of page 1 add only comments not yet held.
					for (Tb_Albums_Comment tb_Albums_Comment : commentlist) {
						if (!commentArrays.contains(tb_Albums_Comment)) {
							commentArrays.add(tb_Albums_Comment);
						}
					}

					// 对列表进行排序
					Collections.sort(commentArrays, new Comparator<Tb_Albums_Comment>() {
						@Override
						public int compare(Tb_Albums_Comment o1, Tb_Albums_Comment o2) {
							// Sorts newest first. For o1 at 100 and o2 at 200, the result is 1, so
							// o2 comes before o1; equal times give 0.
							return o2.getCreatetime().compareTo(o1.getCreatetime());
						}
					});

					// Message 1 makes the handler redraw the list from the freshly sorted
					// commentArrays.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {
					if (!StringUtils.isEmpty(response.getErrorMsg())) {
						AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					}
				}

			}
		});
	}

	/**
	 * 点击喜欢方法
	 * 
	 * @param tb_Albums
	 * @param uid
	 */
	private void clickLike(Tb_Albums tb_Albums, String uid) {
		// The album id goes as a String; the count is not changed until the callback.
		AlbumsDataService.like("" + tb_Albums.getId(), uid, new JSONParserCompleteListener() {
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {

					// Even on success, the server's message text is shown to the user.
					AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					// The count is bumped locally without reloading the album. For example, 3
					// becomes "喜欢(4)", and a null count "喜欢(1)".
					albums.setLikecount(albums.getLikecount() == null ? 1 : albums.getLikecount() + 1);

					// Only the like label is refreshed; the other header text keeps what initdata
					// set.
					likeTextView.setText("喜欢(" + albums.getLikecount() + ")");
				} else {
					if (!StringUtils.isEmpty(response.getErrorMsg())) {
						AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					}
				}

			}
		});

	}

	@OnClick(R.id.btn_send)
	public void btn_sendBtnClicked() {
		// The text is checked with StringUtils.isEmpty and posted exactly as typed, without
		// trimming.
		String comment = commentEditText.getText().toString();

		if (StringUtils.isEmpty(comment)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入评论内容!");
		} else {
			// 隐藏键盘
			KeyboardUtils.dissJianPan(this, commentEditText);

			// This loading prompt is hidden first thing in the callback, on both success and
			// failure.
			AlertPromptManager.getInstance().showLoadingWithMessage(this, "数据正在提交...");

			Long albumid = albums.getId();
			Long userid = AccountDataService.getInstance().getLoginUserEntity().getUid();
			String username = AccountDataService.getInstance().getLoginUserEntity().getUsername();
			int usertype = AccountDataService.getInstance().getLoginUserEntity().getUserType();

			Long schoolid = albums.getSchoolid();

			// Two nulls follow the comment text; the remaining values identify the logged-in user
			// and the album's school.
			AlbumsApiManager.commentpost(albumid, comment, null, null, userid, username, usertype, schoolid, new JSONParserCompleteListener() {

				@Override
				public void ParserCompleteListener(HttpResponseEntity response, Object object) {
					AlertPromptManager.getInstance().hide();

					if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
						AlertPromptManager.getInstance().showAutoDismiss("评论成功.");
						
						//更新评论数
						ll_comment.setVisibility(View.INVISIBLE);
						// The comment count is raised locally, so 5 becomes 6 and a null count 1.
						albums.setComcount(albums.getComcount() == null ? 1 : albums.getComcount() + 1);
						// The label is rebuilt from the updated count, so 6 shows "评论(6)".
						reviewTextView.setText(albums == null ? "评论(0)" : "评论(" + (albums.getComcount() == null ? "0" : (albums.getComcount() + ")")));
						
						//更新评论列表
						loadCommentList("" + albums.getId(), 1);
						// This redraw uses the current list right away; the reload above posts its
						// own message 1 once the new comments are merged.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else {
						// On failure the typed text and the comment bar are left as they are, so
						// the user can send again.
						AlertPromptManager.getInstance().showAutoDismiss("评论失败，请重试,错误原因:" + response.getErrorMsg());
						QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 msg: " + response.getErrorMsg());
					}

				}
			});

		}
	}

	/**
	 * 加载图片资源 图片点击事件处理， 或者 最新访客项点击事件处理
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Taps on the visitor grid are only logged. The other grid is the photo grid, whose
		// position indexes images directly.
		if (parent.getId() == R.id.gv_visitor) {
			QQ360Log.e("AlbumsDetailActivity.java", " 您点击了来访者的头像8*************** ");
		} else {

			Intent intent = new Intent(this, ImagePagerActivity.class);
			// Passes the whole URL list and the tapped index so the pager opens on that photo.
			intent.putExtra("image_urls", images);
			intent.putExtra("image_index", position);
			startActivity(intent);
		}
	}

	/**
	 * 开放和私密状态设置
	 */
	private void setAlbumsOpen(boolean isPublic) {
		AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在提交数据...");
		// Maps the wanted state to the server code (public 0, private 1); it is final so the
		// callback can read it.
		final int isOpenTemp;
		if (isPublic) {
			isOpenTemp = 0;
		} else {
			isOpenTemp = 1;
		}
		AlbumsApiManager.setalbumsopen("" + albums.getId(), isOpenTemp, -1L, new JSONParserCompleteListener() {
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				AlertPromptManager.getInstance().hide();
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {

					// Local state and the menu title change only after the server confirms.
					setAlbumsOpenSuccess(isOpenTemp);
				} else {
					AlertPromptManager.getInstance().showAutoDismiss("相册删设置失败，请重试,错误原因:" + response.getErrorMsg());
					QQ360Log.e("AlbumsDetailActivity.java", " 亲亲记相设置失败，请重试,错误原: " + response.getErrorMsg());
				}
			}
		});

	}

	/**
	 * 设置公开或者私密成功以后调用
	 * 
	 * @param isOpenTemp
	 *            状态标识 0 公开 非0 私密
	 */
	private void setAlbumsOpenSuccess(int isOpenTemp) {
		AlertPromptManager.getInstance().showAutoDismiss("设置成功。");
		// Stores the new code so that the next menu opening and toggle read the updated state.
		albums.setIsopen(isOpenTemp);

		// menu is set here because this path always starts from the popup menu.
		MenuItem item = menu.getMenu().findItem(R.id.menu_public); // 设置相册是公开还是私密
		if (isOpenTemp == 0) {
			item.setTitle("设为私密");
		} else {
			item.setTitle("设为公开");
		}

		QQ360Log.e("AlbumsDetailActivity.java", " 相册状态设置成功，广播 ....: ");

		// Broadcasts the album id and the new code as Strings so that other screens can update
		// their copies.
		Intent intent = new Intent("com.brirevan.changeisopen.albums.success");
		intent.putExtra("albumsid", "" + albums.getId());
		intent.putExtra("isopen", "" + isOpenTemp);
		app.sendBroadcast(intent);
	}

	private void deleteAlbums() {
		AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在删除相册...");

		AlbumsApiManager.delete("" + albums.getId(), loginUserId, new JSONParserCompleteListener() {
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				AlertPromptManager.getInstance().hide();
				if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
					// The deletion is broadcast with the album id as a String before the screen
					// closes.
					Intent intent = new Intent("com.brirevan.del.albums.success");
					intent.putExtra("albumsid", "" + albums.getId());
					app.sendBroadcast(intent);
					AlertPromptManager.getInstance().showAutoDismiss("相册删除成功。");
					// The detail screen closes only after a successful delete; on failure it stays
					// open.
					finish();
				} else {
					AlertPromptManager.getInstance().showAutoDismiss("亲亲记删除失败，请重试,错误原因:" + response.getErrorMsg());
					QQ360Log.e("AlbumsDetailActivity.java", " 亲亲记删除失败，请重试,错误原: " + response.getErrorMsg());
				}
			}
		});
	}
}
