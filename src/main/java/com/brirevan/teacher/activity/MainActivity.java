/*
 * Runs the teacher app's main screen: a four-page ViewPager of fragments whose tab labels and
 * title bar stay in step with the current page, plus a quick-camera button. On creation it starts
 * the network-state service, asks the server whether a newer build exists, shows the unread-chat
 * badge, and then either connects to the IM server or first logs the last user back in. An update
 * download runs on a background thread that writes to savePath and reports to mHandler on the main
 * thread, which closes the progress dialog and launches the package installer. IM events arrive as
 * broadcasts for IMBroadcastReciver, which refreshes the badge, sends the group-chat query after
 * connecting, joins rooms once their info is loaded, and reacts to the account being logged in
 * elsewhere. Pressing back twice within two seconds logs out of IM, stops the service and ends the
 * process.
 */
package com.brirevan.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brirevan.adapter.FragAdapter;
import com.brirevan.api.manager.AppApiManager;
import com.brirevan.chat.asmack.extensions.ConfigureUserMucIQ;
import com.brirevan.chat.network.utils.XMPPManager;
import com.brirevan.chat.utils.JudgeServiceisRun;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.ActivityHelper;
import com.brirevan.common.utils.AppMsgUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.VersionUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.BadgeView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.database.DBManager;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.entity.Tb_Version;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.fragment.ClassCircleFragment;
import com.brirevan.teacher.fragment.DiscoveryFragment;
import com.brirevan.teacher.fragment.MoreFragment;
import com.brirevan.teacher.fragment.TaskFragment;
import com.brirevan.teacher.service.NetworkStateService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements
        View.OnClickListener {

	private static final String TAG = "MainActivity";

	/* 服务器返回的版本信息 */
	Tb_Version tb_version;

	/* 下载包安装路径 */
	private static String savePath = "";
	/**
	 * Message codes that downRunnable posts to mHandler, which reacts to them on the main thread.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_EXCEPTION = -1;
	private int progress;
	private Thread downLoadThread;
	private ProgressBar mProgress;
	/**
	 * Created in showDownloadDialog before the download thread starts, and dismissed by mHandler
	 * when the download ends or fails.
	 */
	private Dialog downloadDialog;

	// 从服务器下载新版本
	Runnable downRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on downLoadThread, so tb_version must already hold the server reply;
			// checkUpdate stores it before the update dialog can lead here.
			try {
				URL url = new URL(tb_version.getDownloadurl());

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Any status other than 200 becomes an IOException, so the catch below posts
				// DOWN_EXCEPTION instead of saving an error body as the package.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				// savePath was set by the update dialog's OK handler just before this thread was
				// started.
				File apkFile = new File(savePath);

				try (InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(apkFile)) {
					// the installer reads the package from this app's own folder
					apkFile.setReadable(true, false);
					int numread;
					byte buf[] = new byte[1024];
					// Copies the body in chunks of up to 1 KB and posts one DOWN_UPDATE per read,
					// including the final read that ends the loop.
					while (true) {
						numread = is.read(buf);
						mHandler.sendEmptyMessage(DOWN_UPDATE);

						// read returns -1 at end of stream; this is the only exit that posts
						// DOWN_OVER, so only a full copy leads to the install step.
						if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
						// When interceptFlag is true the loop stops after the current chunk
						// without posting DOWN_OVER, so installApk is not reached.
						if (interceptFlag) {
							break;
						}
					}
				} finally {
					// Runs after try-with-resources has closed both streams, on success and on
					// failure alike.
					conn.disconnect();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_EXCEPTION);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_EXCEPTION);
			}
		};
	};

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it, because the current time is far above 2000 ms.
	 */
	private long exitTime = 0;

	private TextView tabGrowingUp;// 任务
	private TextView tabClassCircle;// 班级圈
	private TextView tabDiscovery;// 发现
	private TextView tabUserCenter;// 个人中心

	private ViewPager vp;// 主页分内容分页
	private FragAdapter adapter;// 页卡适配器

	private ImageButton quickCameraBtn;

	private ImageView classCircleImageView;

	private BadgeView badgeView;

	private Intent networkServiceIntent;

	private IMBroadcastReciver imReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(MainActivity.this);

		networkServiceIntent = new Intent(this, NetworkStateService.class);
		startService(networkServiceIntent);

		// The title-bar views are inherited; every page of this screen hides the right-hand text
		// and button and shows only the title.
		rightText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText("任务");
		backText.setVisibility(View.GONE);

		ButterKnife.inject(this);
		vp = (ViewPager) findViewById(R.id.vp_main);

		tabGrowingUp = (TextView) findViewById(R.id.tabGrowingUp);
		tabClassCircle = (TextView) findViewById(R.id.tabClassCircle);
		tabDiscovery = (TextView) findViewById(R.id.tabDiscovery);
		tabUserCenter = (TextView) findViewById(R.id.tabUserCenter);

		quickCameraBtn = (ImageButton) findViewById(R.id.quickCameraBtn);
		classCircleImageView = (ImageView) findViewById(R.id.classCicleImageView);

		tabGrowingUp.setOnClickListener(this);
		tabClassCircle.setOnClickListener(this);
		tabDiscovery.setOnClickListener(this);
		tabUserCenter.setOnClickListener(this);

		quickCameraBtn.setOnClickListener(this);

		checkUpdate();
		// classCircleImageView must be looked up above before the badge is attached to it.
		initBadgView();
		initViewPage();// ViewPage
		// Runs last so that the IM receiver is registered only after every view it updates exists.
		configureUserData();
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

	}

	/**
	 * The order in which fragments are added fixes the page indices 0–3 that onClick,
	 * changeTextColor and onPageSelected all rely on.
	 */
	private void initViewPage() {

		List<Fragment> fragments = new ArrayList<Fragment>();

		fragments.add(new TaskFragment());
		fragments.add(new ClassCircleFragment());
		fragments.add(new DiscoveryFragment());
		fragments.add(new MoreFragment());

		adapter = new FragAdapter(getSupportFragmentManager(), fragments);

		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		// The first tab is highlighted directly, because the page listener is attached only on the
		// next line.
		changeTextColor(0);
		vp.setOnPageChangeListener(new MyVPageChangeListener());
	}

	/**
	 * location is a page index from 0 to 3; the matching tab becomes selected and yellow and the
	 * others white, while any other value leaves all four unselected and white.
	 */
	private void changeTextColor(int location) {

		tabGrowingUp.setSelected(location == 0);
		tabClassCircle.setSelected(location == 1);
		tabDiscovery.setSelected(location == 2);
		tabUserCenter.setSelected(location == 3);

		tabGrowingUp.setTextColor(location == 0 ? Color.YELLOW : Color.WHITE);
		tabClassCircle
				.setTextColor(location == 1 ? Color.YELLOW : Color.WHITE);
		tabDiscovery.setTextColor(location == 2 ? Color.YELLOW : Color.WHITE);
		tabUserCenter.setTextColor(location == 3 ? Color.YELLOW : Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabGrowingUp:
			titleText.setText("任务");
			vp.setCurrentItem(0);
			rightText.setVisibility(View.GONE);
			QQ360Log.e(TAG, "pid=" + android.os.Process.myPid() + v.getId());
			break;
		case R.id.tabClassCircle:
			titleText.setText("班级圈");
			vp.setCurrentItem(1);
			rightText.setVisibility(View.GONE);
			QQ360Log.e(TAG, "pid=" + android.os.Process.myPid() + v.getId());
			break;
		// Opens PostClassAlbumsActivity without changing the current page.
		case R.id.quickCameraBtn:
			Intent intent = new Intent(MainActivity.this,
					PostClassAlbumsActivity.class);
			startActivity(intent);
			break;
		case R.id.tabDiscovery:
			titleText.setText("发现");
			vp.setCurrentItem(2);
			rightText.setVisibility(View.GONE);
			QQ360Log.e(TAG, "pid=" + android.os.Process.myPid() + v.getId());
			break;
		case R.id.tabUserCenter:
			titleText.setText("我");
			vp.setCurrentItem(3);
			rightText.setVisibility(View.GONE);
			QQ360Log.e(TAG, "pid=" + android.os.Process.myPid() + v.getId());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only once connectIMServer has run, so a screen closed before login
		// finished has nothing to unregister.
		if (imReciver != null) {
			unregisterReceiver(imReciver);
		}
	}

	private void configureUserData() {

		// When already logged in it connects at once; otherwise it logs the last user back in and
		// connects on any reply except a password error.
		if (AccountDataService.getInstance().isLogined()) {

			connectIMServer();

		} else {
			AccountDataService.loginLastLoginuser(true,
					new JSONParserCompleteListener() {

						@Override
						public void ParserCompleteListener(
								HttpResponseEntity responseEntity, Object object) {

							// Hides the loading prompt that loginConflict shows before it calls
							// this method.
							AlertPromptManager.getInstance().hide();
							if (responseEntity.getResponseCode() == Constant.ResponseCode.ResponseCodePasswordError) {

								showLoginErrorAler();

							} else {
								connectIMServer();
							}
						}
					});
		}

	}

	private void showLoginErrorAler() {
		AlertPromptManager.getInstance().showAlertOKDialog(MainActivity.this,
				"提示", "身体验证失败，请重新登录", new DialogButtonOnClickedListener() {

					@Override
					public void onOkBtnClick() {
						jumpToLoginActivity();
					}

					@Override
					public void onCancelBtnClick() {

					}
				});
	}

	/**
	 * finish removes this screen, so going back from the login screen does not return here.
	 */
	private void jumpToLoginActivity() {
		Intent i = new Intent(MainActivity.this, LoginActivity.class);
		startActivity(i);
		finish();
	}

	private void connectIMServer() {
		// The receiver is registered before the IM login starts so that the connect-start and
		// success broadcasts are caught.
		addBroadcastReciver();
		XMPPManager.getInstance().loginOpenfire(
				AccountDataService.getInstance().getLoginUserEntity(), true);
	}

	private void initBadgView() {
		badgeView = new BadgeView(this, classCircleImageView);
		badgeView.setBadgePosition(2);
		badgeView.setBadgeMargin(10);
		// Sets the badge's first state from the database; broadcasts keep it updated from then on.
		updateBadgView();
	}

	private void updateBadgView() {

		// Unread total comes from the database for the logged-in user; for example 3 shows "3",
		// while 0 or a negative count hides the badge.
		int badgCount = DBManager.getInstance(this).chatBadgeTotalCount(AccountDataService.getInstance().getLoginUserid());
		if (badgCount > 0) {
			badgeView.setText(badgCount + "");
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	private void checkUpdate() {
		// Calls getUid on the login user entity directly, so a login user entity must already
		// exist when onCreate runs.
		AppApiManager.version(
				AccountDataService.getInstance().getLoginUserEntity().getUid()
						+ "", VersionUtils.getVersionCode(this), 1,
				new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity responseEntity, Object object) {
						if (responseEntity.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
							// Kept in a field because downRunnable and mHandler read the download
							// URL and update type later.
							tb_version = (Tb_Version) object;
							if (tb_version.getNewVersion() == 1) {
								QQ360Log.e("", "需要更新新版本"
										+ tb_version.getDownloadurl());
								updateDialog();

							} else {
								QQ360Log.e("", "不用更新版本");
							}
						} else {
							// The server's error message is shown only when there is one; the log
							// line is written in either case.
							if (responseEntity.getErrorMsg() != null) {
								AlertPromptManager.getInstance()
										.showAutoDismiss(
												responseEntity.getErrorMsg());
							}
							QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 msg: "
									+ responseEntity.getErrorMsg());
						}
					}
				});
	}

	private void updateDialog() {

		AlertPromptManager.getInstance().showAlertDialogWithText(this,
				"发现新版本", tb_version.getUpdateDesc(), "以后再说", "立即更新",
				new DialogButtonOnClickedListener() {

					@Override
					public void onOkBtnClick() {

						// The package goes into the app's internal files folder; savePath is
						// static, so every instance of this activity shares it.
						savePath = getFilesDir() + "/QQ360.apk";
						showDownloadDialog();

					}

					@Override
					public void onCancelBtnClick() {

					}
				});

	}

	private void showDownloadDialog() {
		downloadDialog = new Dialog(MainActivity.this, R.style.Dialog);
		View progressview = getLayoutInflater().inflate(
				R.layout.update_progress_dialog, null);
		downloadDialog.addContentView(progressview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The dialog can't be cancelled, so it stays open until mHandler dismisses it on DOWN_OVER
		// or DOWN_EXCEPTION.
		downloadDialog.setCancelable(false);
		downloadDialog.show();

		// The thread starts only after the dialog is shown, so a fast failure always finds a
		// dialog to dismiss.
		downloadApk();
	}

	private void downloadApk() {

		// Each call wraps the same downRunnable in a new Thread and writes to the same savePath.
		downLoadThread = new Thread(downRunnable);

		downLoadThread.start();

	}

	private void installApk() {
		File newApk = new File(savePath);
		// Nothing happens when the file is missing; otherwise the system viewer is asked to open
		// the file as an Android package.
		if (newApk.exists()) {
			Intent intent = new Intent();
			// Needed because startActivity is called from the handler's callback rather than from
			// a user action in this task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(newApk),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * Read by the download loop on the other thread as a signal to stop early.
	 */
	private boolean interceptFlag = false;

	/**
	 * 处理下载结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mHandler is built while the activity is constructed on the main thread, so these
			// cases run there and can touch dialogs that the download thread must not.
			switch (msg.what) {
			// Progress messages carry no data and are not acted on here.
			case DOWN_UPDATE:

				break;
			case DOWN_OVER:
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
				if (tb_version.getUpdateType() == 1) {

				} else {

				}
				// The package installer is launched whatever value getUpdateType returns.
				installApk();
				break;

			case DOWN_EXCEPTION:
				downloadDialog.dismiss();
				AppMsgUtils.showAlert(MainActivity.this, "下载异常，请稍后再试~");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 添加接收广播
	 */
	private void addBroadcastReciver() {

		// Removes a receiver from an earlier connect, such as a re-login after loginConflict, so
		// only one is ever registered.
		if (imReciver != null) {
			unregisterReceiver(imReciver);
		}
		imReciver = new IMBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();

		intentFilter
				.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_CONNECT_OPENFIRE_START);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_CONNECTION_SUCCESS);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_CONNECTION_FAIL);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_RECONNECT_OPENFIRE);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_AUTO_RECONNECTING);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_DIS_CONNECTION);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_CRUSH_DOWN_LINE);

		intentFilter
				.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_MUC_WAITING_CREATE_ROOM);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_MUC_CREATE_ROOM_DONE);
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_MUC_NONE_ROOM);
		intentFilter
				.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_LOAD_USER_ROOM_INFO_DONE);

		// 接受新消息
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_RECIVER_MESSAGE);
		// A new message and an explicit badge update both lead to the same badge refresh.
		intentFilter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW);
		registerReceiver(imReciver, intentFilter);

	}

	/**
	 * Builds a group-chat setup query from the logged-in teacher and sends it over XMPP; it runs
	 * after the connection succeeds, and the server's answer comes back as
	 * NOTIFY_LOAD_USER_ROOM_INFO_DONE.
	 */
	private void queryUserMucInfo() {

		ConfigureUserMucIQ iq = new ConfigureUserMucIQ();

		// The cast needs the login entity to be a LoginTeacherEntity, and the for loop below needs
		// its class list to be non-null.
		LoginTeacherEntity teacher = (LoginTeacherEntity) AccountDataService
				.getInstance().getLoginUserEntity();
		// The user id gets a "t" prefix; uid 42 becomes "t42".
		String uid = "t" + teacher.getUid();
		String uname = teacher.getUsername();
		List<Tb_Class_Teacher> classes = teacher.getClassteacherList();
		ArrayList<JSONObject> classInfo = new ArrayList<JSONObject>();
		String schoolId = teacher.getSchoolid() + "";
		String schoolName = teacher.getSchoolname();

		// Each class becomes an object with string fields, so class 12 named "A" becomes
		// {"cid":"12","name":"A"}; an empty class list sends "[]".
		for (Tb_Class_Teacher tb_Class : classes) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cid", tb_Class.getClassid() + "");
			map.put("name", tb_Class.getClassname());
			JSONObject jsonObject = new JSONObject(map);
			classInfo.add(jsonObject);
		}

		JSONArray classJSONArray = new JSONArray(classInfo);

		iq.setUserid(uid);
		iq.setUsername(uname);
		iq.setSchoolid(schoolId);
		iq.setSchoolName(schoolName);
		iq.setClassInfo(classJSONArray.toString());
		iq.setTeacher(true);

		XMPPManager.getInstance().sendConfigureMucIQ(iq);

	}

	/**
	 * Only a few actions do real work: message and badge broadcasts refresh the badge, connection
	 * success sends the group query, room-info-done joins rooms, and being pushed offline starts
	 * loginConflict; the rest only log.
	 */
	private class IMBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action always matches one from the filter built in addBroadcastReciver, so it is
			// not null here.
			String actionName = intent.getAction();
			if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_CONNECT_OPENFIRE_START)) {
				QQ360Log.e("IM Teacher Thread:", "开始连接IM服器...");
			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_RECIVER_MESSAGE)
					|| actionName
							.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW)) {
				QQ360Log.e("IM Teacher Thread:", "接收到新消息...----------------------------");
				reciverMessage();

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_CONNECTION_SUCCESS)) {
				QQ360Log.e("IM Teacher Thread:", "连接成功...----------------------------");
				queryUserMucInfo();

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_CONNECTION_FAIL)) {
				QQ360Log.e("IM Teacher Thread:", "连接失败...----------------------------");

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_RECONNECT_OPENFIRE)) {
				QQ360Log.e("IM Teacher Thread:", "马上重连...----------------------------");

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_AUTO_RECONNECTING)) {
				QQ360Log.e("IM Teacher Thread:", "重连中.....----------------------------");

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_DIS_CONNECTION)) {
				QQ360Log.e("IM Teacher Thread:", "连接断开了.....----------------------------");

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_CRUSH_DOWN_LINE)) {
				QQ360Log.e("IM Teacher Thread:", "被挤下线了.....----------------------------");
				loginConflict();

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_MUC_WAITING_CREATE_ROOM)) {
				QQ360Log.e("IM Teacher Thread:",
						"服务器在处理群信息.....----------------------------");

			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_MUC_CREATE_ROOM_DONE)) {
				QQ360Log.e("IM Teacher Thread:",
						"服务器处理群信息完成.....----------------------------");

			} else if (actionName.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_MUC_NONE_ROOM)) {
				QQ360Log.e("IM Teacher Thread:",
						"用户没有群信息.....----------------------------");
			} else if (actionName
					.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_LOAD_USER_ROOM_INFO_DONE)) {
				QQ360Log.e("IM Teacher Thread:",
						"服务器返回群信息了.....----------------------------");

				// The last step of the connect sequence, in order: connection success, then
				// queryUserMucInfo, then this reply, then joining the rooms.
				hadLoadMucDone();
			}
		}
	}

	/**
	 * 更新未读消息
	 */
	private void reciverMessage() {

		updateBadgView();
	}

	private void hadLoadMucDone() {
		// Joins the group rooms for the logged-in user id once the server has returned the room
		// info.
		XMPPManager.getInstance().joinRooms(
				this,
				AccountDataService.getInstance().getLoginUserid(), true);

	}

	// 挤号(被他人抢下线)

	private void loginConflict() {
		// Clears the login flag so that a later configureUserData call takes the re-login path
		// instead of connecting straight away.
		AccountDataService.getInstance().setLogined(false);
		AlertPromptManager.getInstance().showAlertDialogWithText(
				MainActivity.this, "提示",
				"您的账号已在其他地方登录，请注意您的账号安全", "退出", "重新登录",
				new DialogButtonOnClickedListener() {

					@Override
					public void onOkBtnClick() {
						// This prompt is hidden in configureUserData's login callback once the
						// server replies.
						AlertPromptManager.getInstance().showLoadingWithMessage(
								MainActivity.this, "玩命登录中...");
						configureUserData();
					}

					@Override
					public void onCancelBtnClick() {
						jumpToLoginActivity();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always handled by exit and never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {

		// Presses at 10000 ms and 11500 ms exit, because the gap is 1500; presses at 10000 ms and
		// 12500 ms show the toast again and reset exitTime.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
			exitTime = System.currentTimeMillis();
		} else {
			XMPPManager.getInstance().logoutIM();
			// The service is stopped only if it is still running under that class name.
			if (JudgeServiceisRun.isRun(this,
					"com.brirevan.teacher.service.NetworkStateService")) {
				stopService(networkServiceIntent);
			}
			ActivityHelper.getInstance().finishAllActivity();
			// Ends the whole process once every tracked activity has finished.
			System.exit(0);
		}
	}

	/**
	 * Keeps the tab colors and title correct when the user swipes, not only when a tab is tapped.
	 */
	private class MyVPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int location) {

			changeTextColor(location);

			// Indices match the fragment order in initViewPage; any other index leaves the title
			// unchanged.
			if (location == 0) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("任务");
				rightText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else if (location == 1) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("班级圈");
				rightText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else if (location == 2) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("发现");
				rightText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else if (location == 3) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("我");
				rightText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}

		}
	}
}
