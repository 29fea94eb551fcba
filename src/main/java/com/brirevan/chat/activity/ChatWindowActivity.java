/*
 * Shows one conversation, either single or group chat according to the "chattype" extra, and sends
 * text, voice, image and file messages through XMPPAPIManager. History comes from DBManager one
 * page at a time into listMessages, the list that ChatWindowAdapter displays. Each outgoing
 * message is saved through MsgPresistener and appended to that list. Broadcast receivers
 * registered in onCreate and unregistered in onDestroy add incoming messages, apply send receipts
 * and react to playback or room changes. Voice recording runs through onTouchEvent, a one-second
 * Timer that counts down 60 seconds on the main-thread handler, and a SoundMeter polled every 300
 * ms. Images and files pass through a chain of startActivityForResult screens before
 * sendFileMessage sends them.
 */
package com.brirevan.chat.activity;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq360.im.R;
import com.brirevan.chat.adapter.ChatWindowAdapter;
import com.brirevan.chat.adapter.MenuAdapter;
import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.ChatEntity.MSG_TYPE;
import com.brirevan.chat.entity.ChatEntity.SEND_STATUS;
import com.brirevan.chat.entity.MsgEntity.MsgType;
import com.brirevan.chat.network.utils.FileServerManager;
import com.brirevan.chat.network.utils.XMPPAPIManager;
import com.brirevan.common.utils.KeyboardUtils;
import com.brirevan.chat.utils.Base64Utils;
import com.brirevan.chat.utils.ChatEntityComparator;
import com.brirevan.common.utils.FileExploer;
import com.brirevan.chat.utils.FileUtils;
import com.brirevan.chat.utils.MediaManager;
import com.brirevan.chat.utils.MsgPresistener;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.AppMsgUtils;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.NetworkUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.SoundMeter;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.database.DBManager;
import com.brirevan.entity.FileUploadResult;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.im.Constant;
import com.brirevan.im.Constant.IMChatMsgType;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for three things: the send, audio and more buttons (onClick),
 * the attachment menu grid (onItemClick), and the proximity sensor that switches between earpiece
 * and speaker (onSensorChanged).
 */
public class ChatWindowActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, SensorEventListener {

    private static final String TAG = "ChatWindowActivity";
    private ImageView addPanelView;
    private ImageView audioBtn;
    private ImageView btn_face;
    private EditText contentText;
    private Button sendBtn;
    private TextView pressToRecordBtn;
    private LinearLayout canelRecLayout;
    private View rcChat_popup;
    private ImageView volume;
    private ImageView img1;
    private ImageView sc_img1;
    private LinearLayout voice_rcd_hint_rcding;
    private LinearLayout voice_rcd_hint_loading;
    private LinearLayout voice_rcd_hint_tooshort;
    private TextView timeAlertText; // 时间提示
    private LinearLayout menuLayout;
    private LinearLayout playModeLayout;
    private ImageView playModeIcon;
    private TextView playModeText;
    /**
     * True while the text input is shown and false in voice mode. onTouchEvent records voice only
     * when this is false. It is flipped by the audio button and can also be set by
     * IsShowEditViewBroadcastReciver.
     */
    private boolean isShowEditText;
    /**
     * Emoji panel. It is hidden when the list is touched and whenever the input's focus changes.
     */
    private View faceView;

    /**
     * All five receivers are created and registered once in onCreate and unregistered in
     * onDestroy, so they only act while this window exists.
     */
    private ChatMessageBroadcastReciver msgReciver;
    private ChatMsgSendStatusReceiver smssReciver;
    private AudioPlayStatusReciver apsReciver;
    private IsShowEditViewBroadcastReciver showReciver;
    private GroupBackReceiver gbReceiver;

    /**
     * 注册的传感器管理器和听筒
     */
    private SensorManager _sensorManager = null;
    private Sensor mProximiny = null;
    /**
     * Last distance reported by the proximity sensor, compared with the sensor's maximum range in
     * onSensorChanged.
     */
    private float f_proximiny;
    private AudioManager audioManager = null;
    /**
     * Records voice into Constant.Audio_Path and reports the amplitude that mPollTask turns into a
     * volume image.
     */
    private SoundMeter soundMeter;
    /**
     * Main-thread handler for the delayed hint changes during recording and for the repeating
     * volume poll; stop() removes its pending poll task.
     */
    private Handler mHandler = new Handler();

    /**
     * The list shown by chatAdapter. Sent and received messages are appended at the end, and older
     * pages are appended and then re-sorted with ChatEntityComparator.
     */
    private List<ChatEntity> listMessages;
    private ChatWindowAdapter chatAdapter;
    private LinearLayout linearLayout;
    private TextView hint_textview;
    private ListView chatListView;
    /**
     * True while the too-short hint is on screen (500 ms, set in endRecord). It stops the 300 ms
     * runnable posted at ACTION_DOWN from replacing that hint with the recording hint.
     */
    private boolean isShosrt = false;
    private int recordState = 1;
    /**
     * Both come from SystemClock.elapsedRealtime in milliseconds. Their difference decides in
     * endRecord whether a recording is too short, and startVoiceT is also part of the voice file
     * name.
     */
    private long startVoiceT, endVoiceT;
    /**
     * Name of the current voice file under Constant.Audio_Path. It is set on ACTION_DOWN and read
     * by the cancel branch, which deletes the file, and by endRecord, which encodes and sends it.
     */
    private String voiceName;
    /**
     * user is the peer or room id from the "User" extra. It is the key for every DB query and the
     * target of every send, and an incoming message is shown in this window only when its
     * getUser() equals it.
     */
    private String user, loginUserId;

    /**
     * userName is shown in the action bar and is sent as the "room" field of every JSON body.
     */
    private String userName, loginUserName;
    private GridView menuGridView;
    private MenuAdapter menuAdapter;
    /**
     * Parsed with MsgType.valueOf, so a "chattype" extra that names no constant makes onCreate
     * throw IllegalArgumentException. groupchat adds the member button and selects the multi-user
     * send methods.
     */
    private MsgType chatType;
    /**
     * Set in doTakePhoto or when an album image is picked. It names the camera output file, is
     * passed to PhotoExcessiveActivity, and becomes the file name and cache path of the image
     * message, so it must still hold that value when the result comes back.
     */
    private String imageName;
    /**
     * Request codes for startActivityForResult. Each is distinct and is matched again in
     * onActivityResult.
     */
    private final int CAMERA_WITH_DATA = 1001;
    private final int PHOTO_PICKED_WITH_DATA = 1002;
    private final int GET_FILE_TAG = 1004;
    private final int PHOTO_EXCESSIVE_TAG = 1005;
    private final int CAMRA_EXCESSIVE_TAG = 1006;
    /**
     * Seconds of recording left. It starts at 60 and drops by one per timer tick; endRecord takes
     * 60 minus this as the duration. The timer fires once immediately, so a press released after
     * 6.5 s has seen ticks at 0..6, leaving 53, and the message is sent with a duration of "7".
     */
    private int recordTimeLimit = 60;
    /**
     * Runs on the main thread because the field is set while the activity is built there. The
     * Timer thread only posts empty messages here, and all view changes for the countdown happen
     * in this handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            recordTimeLimit--;

            // Only the last ten seconds show a countdown; for example, the tick that leaves 10
            // shows 10 seconds remaining.
            if (recordTimeLimit <= 10 && recordTimeLimit > 0) {
                timeAlertText.setText("还可以说" + recordTimeLimit + "秒");
            }
            // Timeout: the recording is finished and sent as if the finger had been lifted, and
            // the button returns to its idle look.
            if (recordTimeLimit <= 0) {
                isRecordTimeout = true;
                pressToRecordBtn.setText("按住说话");
                pressToRecordBtn.setBackgroundResource(R.drawable.press_speak_nomal);
                // endRecord puts recordState back to 1, so the finger-up that follows a timeout no
                // longer matches the ACTION_UP branch of onTouchEvent and is not sent a second time.
                endRecord();
                // Setting recordTimer back to null here lets the next ACTION_DOWN start a new
                // timer.
                cancelRecordTimer();
                timeAlertText.setText("向上滑动，取消发送");
            }
        }
    };

    /**
     * Set when the countdown reaches zero and cleared when a new timer is created at ACTION_DOWN.
     * While it is set, onTouchEvent leaves the button label alone.
     */
    private boolean isRecordTimeout = false;
    /**
     * Non-null only while a recording is running. The null check at ACTION_DOWN keeps a second
     * timer from being started.
     */
    private Timer recordTimer;

    /**
     * Number of history pages loaded so far, starting at 1. It goes up by one each time the list
     * is scrolled to the top and more rows may exist.
     */
    private int msgPage = 1;
    /**
     * Unread count read when the window opens. When it is more than one page, a banner reports how
     * many are not on screen yet.
     */
    private int unReadCount = 0;
    private boolean isLoadMsgDone = false;// 记录是否数据库中所有信息已加载到界面中

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 首先清空通知中心的内容
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(Constant.NOTIFICATION_ID);

        // The extras must hold "User", "Username", "chattype", "LoginUid" and "LoginUserName";
        // getExtras() would be null without any extras and the next line would fail.
        Bundle bundle = getIntent().getExtras();
        user = bundle.getString("User");
        userName = bundle.getString("Username");
        chatType = MsgType.valueOf(bundle.getString("chattype"));

        loginUserId = bundle.getString("LoginUid");
        loginUserName = bundle.getString("LoginUserName");

        setContentView(R.layout.activity_chat_window);
        // 界面显示时如果未连接openfire则去尝试连接
        if (NetworkUtils.isNetworkAvailable(this) && !XMPPAPIManager.getInstance().isConnect()) {
            Intent intent = new Intent(Constant.Broadcast.NOTIFY_RECONNECT_OPENFIRE);
            sendBroadcast(intent);
        }

        // Loads page 1 of this conversation and sorts it, then sets the selection to the last
        // index so the view opens at the end of the sorted list.
        listMessages = DBManager.getInstance(this).queryMessages(loginUserId, user, msgPage);
        Collections.sort(listMessages, new ChatEntityComparator());
        unReadCount = unReadCount();
        chatListView = (ListView) findViewById(R.id.chatListview);
        // Removes the edge glow of this list (see cancelListviewFade); any failure there is
        // swallowed.
        cancelListviewFade(chatListView);
        chatAdapter = new ChatWindowAdapter(this, listMessages, loginUserId, loginUserName);
        chatListView.setAdapter(chatAdapter);
        chatListView.setSelection(listMessages.size() - 1);
        // Any touch on the list closes the keyboard, the emoji panel and the attachment menu.
        // Returning false leaves the event to the list so scrolling still works.
        chatListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeybroad();
                faceView.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // Pulling to the top loads older pages. The work is done only when scrolling comes to rest
        // (IDLE) with the first row visible and isLoadMsgDone not yet set.
        chatListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        int visibleLastIndex = chatListView.getLastVisiblePosition();
                        int count = chatListView.getCount();
                        if (chatListView.getFirstVisiblePosition() == 0 && !isLoadMsgDone) {
                            QQ360Log.e("log", "滑到顶部");
                            // Once the user starts reading older pages, the unread banner is
                            // cleared for good and unReadCount is zeroed so it is not hidden
                            // again.
                            if (unReadCount > DBManager.PAGE_SIZE) {
                                unReadCount = 0;
                                linearLayout.setVisibility(View.GONE);
                            }
                            // A page shorter than DBManager.PAGE_SIZE is the last one. The page
                            // number is put back and isLoadMsgDone stops further queries. The
                            // short page's rows are still added below.
                            msgPage++;
                            List<ChatEntity> tmpList = DBManager.getInstance(ChatWindowActivity.this)
                                    .queryMessages(loginUserId, user, msgPage);
                            if (tmpList.isEmpty() || tmpList.size() < DBManager.PAGE_SIZE) {
                                msgPage--;// 如果为空则恢复页吗
                                isLoadMsgDone = true;
                            }
                            // The selection moves to the number of rows just added, capped at
                            // PAGE_SIZE. That is the position the previous first row takes if the
                            // new rows sort ahead of it. The list is then re-sorted.
                            if (!tmpList.isEmpty()) {
                                listMessages.addAll(tmpList);
                                chatAdapter.notifyDataSetChanged();
                                if (tmpList.size() >= DBManager.PAGE_SIZE) {
                                    chatListView.setSelection(DBManager.PAGE_SIZE);
                                } else {
                                    chatListView.setSelection(tmpList.size());
                                }
                            }
                            Collections.sort(listMessages, new ChatEntityComparator());
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Reaching the bottom is only logged.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    QQ360Log.e("log", "滑到底部");
                }
            }
        });

        addPanelView = (ImageView) findViewById(R.id.moreFounction);
        audioBtn = (ImageView) findViewById(R.id.audioBtn);
        btn_face = (ImageView) findViewById(R.id.btn_face);
        contentText = (EditText) findViewById(R.id.enterEditText);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        pressToRecordBtn = (TextView) findViewById(R.id.recordAudioBtn);
        canelRecLayout = (LinearLayout) findViewById(R.id.del_re);
        rcChat_popup = findViewById(R.id.rcChat_popup);
        volume = (ImageView) findViewById(R.id.volume);
        img1 = (ImageView) findViewById(R.id.img1);
        sc_img1 = (ImageView) findViewById(R.id.sc_img1);

        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        timeAlertText = (TextView) findViewById(R.id.timeAlertText);

        menuLayout = (LinearLayout) findViewById(R.id.meunLayout);

        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        hint_textview = (TextView) findViewById(R.id.hint_textview);

        menuGridView = (GridView) findViewById(R.id.chatMenugridview);
        menuAdapter = new MenuAdapter(this);
        menuGridView.setAdapter(menuAdapter);
        menuGridView.setOnItemClickListener(this);

        // The activity starts in normal mode; the earpiece mode is entered only through the play
        // mode toggle or the proximity sensor.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 声音设置为正常模式
        audioManager.setMode(AudioManager.MODE_NORMAL);

        // Only the sensor is looked up here; the listener is registered in onResume and removed in
        // onPause.
        _sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        playModeLayout = (LinearLayout) findViewById(R.id.playModeLayout);
        playModeIcon = (ImageView) findViewById(R.id.playModeIcon);
        playModeText = (TextView) findViewById(R.id.playModeText);
        faceView = findViewById(R.id.ll_facechoose);
        initActionBar();

        // Toggles playback between earpiece (MODE_IN_CALL, speaker off, volume keys bound to the
        // voice call stream) and speaker (MODE_NORMAL, speaker on). In any other audio mode a
        // click changes nothing.
        playModeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                    audioManager.setSpeakerphoneOn(false);// 关闭扬声器
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    playModeIcon.setImageResource(R.drawable.aio_speaker_phone_nor);
                    playModeText.setText("听筒");
                } else if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                    audioManager.setSpeakerphoneOn(true); // 打开扬声器
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    playModeIcon.setImageResource(R.drawable.aio_speaker_phone_over);
                    playModeText.setText("免提");
                }
            }
        });

        soundMeter = new SoundMeter();

        /** 长按说话 */
        pressToRecordBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        sendBtn.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        addPanelView.setOnClickListener(this);

        /** 对EditText的焦点处理 */
        contentText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                    btn_face.setImageResource(R.drawable.face_bto_selector);
                }
                if (hasFocus) {
                    menuLayout.setVisibility(View.GONE);
                }
            }
        });

        /** 对edittext的监听 */
        contentText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!(contentText.getText().toString().length() == 0)) {
                    sendBtn.setVisibility(View.VISIBLE);
                    audioBtn.setVisibility(View.GONE);
                } else {
                    audioBtn.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                }

            }
        });

        // The window opens in text mode; onTouchEvent does not record until the audio button
        // switches this to false.
        isShowEditText = true;

        // Shows how many unread messages lie beyond the first page; with a page size of 20, 25
        // unread would report 5 more.
        if (unReadCount > DBManager.PAGE_SIZE) {
            linearLayout.setVisibility(View.VISIBLE);
            hint_textview.setText("还有" + (unReadCount - DBManager.PAGE_SIZE) + "条未读消息，下拉查看");
        }

        // Incoming chat messages; handled by ChatMessageBroadcastReciver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.Broadcast.NOTIFY_RECIVER_MESSAGE);
        msgReciver = new ChatMessageBroadcastReciver();
        registerAppReceiver(msgReciver, filter);

        // Server receipts for sent messages update the status shown for each one.
        smssReciver = new ChatMsgSendStatusReceiver();
        IntentFilter smssFilter = new IntentFilter(Constant.Broadcast.MSG_SEND_STATUS);
        registerAppReceiver(smssReciver, smssFilter);

        apsReciver = new AudioPlayStatusReciver();
        IntentFilter apsFilter = new IntentFilter(Constant.Broadcast.AUDIO_PLAY_STATUS_CHANGE);
        registerAppReceiver(apsReciver, apsFilter);

        showReciver = new IsShowEditViewBroadcastReciver();
        IntentFilter showFilter = new IntentFilter(Constant.Broadcast.IS_SHOW_EDITEVIEW);
        registerAppReceiver(showReciver, showFilter);

        // One receiver handles two actions: the room being destroyed or the user being removed,
        // and the leave-room handler finishing.
        gbReceiver = new GroupBackReceiver();
        IntentFilter gbfilter = new IntentFilter(Constant.Broadcast.ROOM_DESTORY_OR_DELETED);
        gbfilter.addAction(Constant.Broadcast.LEAVE_ROOM_HANDLER_DONE);
        registerAppReceiver(gbReceiver, gbfilter);
    }

    /**
     * 注册仅接收本应用广播的接收器
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it; older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 消除listview滑动到顶部或底部会出现蓝色阴影的问题
     * 
     * @param listView
     */
    @TargetApi(9)
    private void cancelListviewFade(ListView listView) {
        // Through reflection, sets the mGlow and mEdge drawables of AbsListView's top and bottom
        // edge-glow objects to transparent. On any exception, such as a field missing on the
        // running platform, it gives up and the list keeps its default glow.
        try {
            Class<?> absListViewClass = Class.forName(AbsListView.class.getName());

            Field egtField = absListViewClass.getDeclaredField("mEdgeGlowTop");
            Field egbField = absListViewClass.getDeclaredField("mEdgeGlowBottom");

            egtField.setAccessible(true);
            egbField.setAccessible(true);

            Object egtObject = egtField.get(listView);
            Object egbObject = egbField.get(listView);

            // The glow fields are looked up on the runtime class of the edge-glow object, not on a
            // fixed class name.
            Class<?> glowClass = Class.forName(egtObject.getClass().getName());

            Field mGlow = glowClass.getDeclaredField("mGlow");
            mGlow.setAccessible(true);
            mGlow.set(egtObject, new ColorDrawable(Color.TRANSPARENT));
            mGlow.set(egbObject, new ColorDrawable(Color.TRANSPARENT));

            Field mEdge = glowClass.getDeclaredField("mEdge");
            mEdge.setAccessible(true);
            mEdge.set(egtObject, new ColorDrawable(Color.TRANSPARENT));
            mEdge.set(egbObject, new ColorDrawable(Color.TRANSPARENT));

        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Unread messages from this peer or room for the logged-in user, as counted by DBManager.
     */
    public int unReadCount() {
        return DBManager.getInstance(this).getUnReadCount(loginUserId, user);
    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        // backText, titleText and rightButton are not declared here; they are views held by
        // BaseActivity. The back text shows the peer's name and finishes the window with a
        // slide-out animation.
        backText.setVisibility(View.VISIBLE);
        backText.setText(userName);
        titleText.setVisibility(View.INVISIBLE);
        backText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                ChatWindowActivity.this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

        // Only group chats get the member button. It opens GroupDetalisActivity with the room id,
        // group name and the logged-in user's id and name.
        if (chatType == MsgType.groupchat) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.group_member_btn_selector);
            rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 群成员按钮
                    Intent intent = new Intent(ChatWindowActivity.this, GroupDetalisActivity.class);
                    Bundle bundler = new Bundle();
                    bundler.putString("room", user);
                    bundler.putString("groupName", userName);
                    bundler.putString("uid", loginUserId);
                    bundler.putString("name", loginUserName);

                    intent.putExtras(bundler);
                    ChatWindowActivity.this.startActivity(intent);
                    ChatWindowActivity.this.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
        }
    }

    /**
     * When disconnected, it only shows a toast and the typed text stays. Otherwise it builds an
     * outgoing entity in the sending state, sends a JSON body with msgType "0", saves and appends
     * the message, and clears the input. The sending state is later replaced by
     * ChatMsgSendStatusReceiver, which matches the entity by getOfMsgID().
     */
    public void sendBtnClicked() {
        // 是否连接而openfire
        if (!XMPPAPIManager.getInstance().isConnect()) {
            Toast.makeText(this, "未连接到服务器，请连接后再试", Toast.LENGTH_LONG)
                    .show();
        } else {
            String content = contentText.getText().toString();
            // The sender is the login id plus Constant.USER_SUFFIX, and the time comes from
            // DateUtils.detaildateToLong; "OUT" marks the entity as outgoing.
            ChatEntity messages = new ChatEntity(user, userName, loginUserId + Constant.USER_SUFFIX, content, DateUtils.detaildateToLong(new Date()), "OUT");
            messages.setMsgType(chatType);
            messages.setNickname(loginUserName);
            messages.setUserName(userName);
            messages.setContentType(MSG_TYPE.TYPE_TEXT);
            messages.setStatus(ChatEntity.SEND_STATUS.sending);
            // Both branches build the same body; only the send method differs, with the multi-user
            // one used for rooms.
            if (chatType == MsgType.groupchat) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("msg", content);
                map.put("msgType", "0");
                map.put("nickname", loginUserName);
                map.put("room", userName);
                JSONObject json = new JSONObject(map);
                XMPPAPIManager.getInstance().sendMultiChatMessage(user, json.toString(), messages);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("msg", content);
                map.put("msgType", "0");
                map.put("nickname", loginUserName);
                map.put("room", userName);
                JSONObject json = new JSONObject(map);
                XMPPAPIManager.getInstance().sendMessage(user, json.toString(), messages);
            }

            // The message is saved and shown right after being handed to the send call, without
            // waiting for a receipt.
            MsgPresistener.savedMessageToDB(this, loginUserId, messages, "0");
            listMessages.add(messages);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(listMessages.size() - 1);
            contentText.setText("");
        }
    }

    /**
     * 隐藏系统的软键盘
     */
    private void hideKeybroad() {
        // Hides the keyboard using the input's window token, so it works even while the input is
        // hidden in voice mode.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
    }

    /**
     * The audio button toggles between text mode and voice mode, the send button sends the typed
     * text, and the more button shows or hides the attachment menu. Each click first closes the
     * menu, except the more button, which toggles it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.audioBtn) {
            menuLayout.setVisibility(View.GONE);
            faceView.setVisibility(View.GONE);
            // Text to voice: hides the keyboard and input and shows the hold-to-talk button.
            if (isShowEditText) {
                hideKeybroad();
                contentText.setVisibility(View.GONE);
                pressToRecordBtn.setVisibility(View.VISIBLE);
                audioBtn.setImageResource(R.drawable.keybroad_message_selector);
                addPanelView.setImageResource(R.drawable.file_message_selector);
            } else {
                contentText.setFocusable(true);
                KeyboardUtils.showSoftInput(this, contentText);
                contentText.setVisibility(View.VISIBLE);
                pressToRecordBtn.setVisibility(View.GONE);
                audioBtn.setImageResource(R.drawable.audio_message_selector);
                btn_face.setEnabled(true);
            }
            isShowEditText = !isShowEditText;
        } else if (view.getId() == R.id.sendBtn) {
            menuLayout.setVisibility(View.GONE);
            sendBtnClicked();
        } else if (view.getId() == R.id.moreFounction) {
            menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Receives only touches that no view consumed. Every event first hides the keyboard. When
     * disconnected, each event shows a toast and returns false. In text mode it defers to the
     * default handling. In voice mode it starts, ends or cancels a recording and shows the cancel
     * area while the finger is above the button.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        hideKeybroad();

        // 判断openfire是否连接，如果断开了则提示用户
        if (!XMPPAPIManager.getInstance().isConnect()) {
            Toast.makeText(this, "未连接到服务器，请连接后再试", Toast.LENGTH_LONG).show();
            return false;
        } else {

            QQ360Log.e("OnTouchEvent", "开始录音");
            if (isShowEditText) {
                return super.onTouchEvent(event);
            }
            // While no timeout is pending, any event in voice mode labels the button to release
            // and send.
            if (!isRecordTimeout) {
                isRecordTimeout = false;
                pressToRecordBtn.setText("松开发送");
            }

            // Window positions of the record button and the cancel area. The touch coordinates are
            // compared with them to tell where the finger is.
            int[] location = new int[2];
            pressToRecordBtn.getLocationInWindow(location);
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            canelRecLayout.getLocationInWindow(del_location);
            int del_Y = del_location[1];
            int del_x = del_location[0];

            // recordState: 1 means idle and 2 means recording. ACTION_DOWN starts
            // a recording only from 1, and ACTION_UP finishes one only from 2, so unpaired events
            // are ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {
                // Recording needs external storage; without it the press is refused before any
                // state changes.
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                    return false;
                }
                System.out.println("2");
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                    System.out.println("3");
                    pressToRecordBtn.setBackgroundResource(R.drawable.press_speak_perssed);
                    rcChat_popup.setVisibility(View.VISIBLE);
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // The loading hint turns into the recording hint after 300 ms unless the
                    // too-short hint has been shown in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (!isShosrt) {
                                voice_rcd_hint_loading.setVisibility(View.GONE);
                                voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300);
                    img1.setVisibility(View.VISIBLE);
                    canelRecLayout.setVisibility(View.GONE);
                    // The file name joins the getDate() digits, the elapsed-real-time milliseconds
                    // and ".amr" with no separators.
                    startVoiceT = SystemClock.elapsedRealtime();
                    voiceName = getDate() + startVoiceT + ".amr";
                    start(voiceName);
                    if (recordTimer == null) {
                        recordTimeLimit = 60;
                        isRecordTimeout = false;
                        recordTimer = new Timer();
                        // Delay 0 and period 1000 ms: the first tick is posted at once, then one
                        // each second until cancelRecordTimer.
                        recordTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 0, 1000);
                    }
                    recordState = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && recordState == 2) {// 松开手势时执行录制完成
                System.out.println("4");
                pressToRecordBtn.setText("按住说话");
                pressToRecordBtn.setBackgroundResource(R.drawable.press_speak_nomal);
                // Reached only with recordState 2, which means this press created the timer, so
                // recordTimer is not null here.
                cancelRecordTimer();
                // Releasing inside the cancel area throws the recording away: recording stops, the
                // state goes back to idle and the file is deleted without sending.
                if (event.getY() >= del_Y && event.getY() <= del_Y + canelRecLayout.getHeight()
                        && event.getX() >= del_x && event.getX() <= del_x + canelRecLayout.getWidth()) {
                    rcChat_popup.setVisibility(View.GONE);
                    img1.setVisibility(View.VISIBLE);
                    canelRecLayout.setVisibility(View.GONE);
                    stop();
                    recordState = 1;
                    FileUtils.deleteCacheFile(Constant.Audio_Path + voiceName, "");
                } else {
                    // The result of endRecord is returned directly, so a finished recording skips
                    // the default handling at the end.
                    return endRecord();
                }
            }
            // Runs for every event in voice mode, including moves. Above the top of the record
            // button the cancel area is shown, and it is highlighted and animated while the finger
            // is inside it.
            if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
                System.out.println("5");
                Animation mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
                Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
                img1.setVisibility(View.GONE);
                canelRecLayout.setVisibility(View.VISIBLE);
                canelRecLayout.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
                if (event.getY() >= del_Y && event.getY() <= del_Y + canelRecLayout.getHeight()
                        && event.getX() >= del_x && event.getX() <= del_x + canelRecLayout.getWidth()) {
                    canelRecLayout.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
                    sc_img1.startAnimation(mLitteAnimation);
                    sc_img1.startAnimation(mBigAnimation);
                }
            } else {
                img1.setVisibility(View.VISIBLE);
                canelRecLayout.setVisibility(View.GONE);
                canelRecLayout.setBackgroundResource(0);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 取消录音定时器
     */
    private void cancelRecordTimer() {
        // Callers reach this only while a timer exists: ACTION_UP needs recordState 2, and the
        // timeout path has already reset it to 1.
        recordTimer.cancel();
        recordTimer = null;
    }

    /**
     * 录音完成 发送录音消息
     */
    private boolean endRecord() {
        // Stops recording and sets recordState back to idle before checking the length. The length
        // is measured in tenths of a second, so anything under 100 ms counts as too short: 80 ms
        // gives 0 and shows the too-short hint for 500 ms without sending, while 150 ms gives 1
        // and is sent.
        voice_rcd_hint_rcding.setVisibility(View.GONE);
        stop();
        endVoiceT = SystemClock.elapsedRealtime();
        recordState = 1;
        int time = (int) ((endVoiceT - startVoiceT) / 100);
        if (time < 1) {
            isShosrt = true;
            voice_rcd_hint_loading.setVisibility(View.GONE);
            voice_rcd_hint_rcding.setVisibility(View.GONE);
            voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    rcChat_popup.setVisibility(View.GONE);
                    isShosrt = false;
                }
            }, 500);
            return false;
        } else {
            // The voice file is read and encoded as base64 here, because voice is sent inline.
            String base64 = Base64Utils.fileToBase64(Constant.Audio_Path + voiceName);

            // The duration sent is the number of ticks the countdown used, for example 60 - 53 =
            // "7", and the limit is reset for the next recording.
            String recordTime = 60 - recordTimeLimit + "";
            recordTimeLimit = 60;
            sendFileMessage(Constant.Audio_Path + voiceName, voiceName, "[语音]",
                    MSG_TYPE.TYPE_AUDIO,
                    IMChatMsgType.IMChatMsgTypeAudio, base64, recordTime);
            QQ360Log.e("Time", "time:" + (endVoiceT - startVoiceT) / 60);
            return true;
        }
    }

    /**
     * 获取取系统时间
     */
    private String getDate() {
        // Joins year, month, day, hour, minute and second as plain numbers with no padding or
        // separators. The result is used only as a prefix for voice and image file names.
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH));
        String day = String.valueOf(c.get(Calendar.DATE) + 1);
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String s = String.valueOf(c.get(Calendar.SECOND));
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + month + day + hour + mins + s);
        return sbBuffer.toString();
    }

    /**
     * Starts the recording into Constant.Audio_Path and the volume poll, which keeps reposting
     * itself until stop() removes it.
     */
    private void start(String name) {
        soundMeter.start(Constant.Audio_Path, name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Pending poll callbacks are removed before the meter stops, so no amplitude is read
     * afterwards, and the volume image returns to the lowest level.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        soundMeter.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    /**
     * Milliseconds between volume readings; also used for the recording hint delay.
     */
    private static final int POLL_INTERVAL = 300;

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * Each run reads the amplitude, updates the image and schedules itself again; the chain ends
     * only when stop() removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = soundMeter.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    /**
     * The amplitude is cut to an int and each pair of values picks one of seven images. 0-1 shows
     * amp1 and 10-11 shows amp6, and anything else, including 12 and above or a value below 0,
     * shows amp7. For example 5.7 becomes 5 and shows amp3.
     */
    private void updateDisplay(double signalEMA) {

        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    /**
     * Reads the ChatEntity under "Msg". If it belongs to this conversation and is not a check
     * message, it is appended and the list scrolls to it. A message from another conversation only
     * raises an in-app notice with the sender's name and its text.
     */
    class ChatMessageBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatEntity msg = (ChatEntity) intent.getExtras().get("Msg");
            if (msg.getUser().equals(user)) {
                if (msg.getMsgType() != MsgType.check) {
                    listMessages.add(msg);
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setSelection(listMessages.size() - 1);
                }
            } else {
                String showContent = msg.getUserName() + ": ";
                // Group notices show the member's nickname before the text; other notices show the
                // "content" field of the JSON body.
                if (msg.getMsgType() == MsgType.groupchat) {
                    showContent += msg.getNickname()
                            + ":" + msg.getMessage();
                } else {
                    // The text is read as a JSON body whose "content" field is shown. Text that
                    // does not parse, such as a received message's plain text, is shown as it is.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(msg.getMessage());
                        if (jsonObject == null) {
                            showContent += msg.getMessage();
                        } else {
                            showContent += jsonObject.getString("content");
                        }
                    } catch (JSONException e) {
                        showContent += msg.getMessage();
                        e.printStackTrace();
                    }
                }
                AppMsgUtils.showInfo(ChatWindowActivity.this, showContent);
            }
        }
    }

    /**
     * 处理状态为发送出去之后由服务端返回的广播的接受类
     */
    class ChatMsgSendStatusReceiver extends BroadcastReceiver {

        /**
         * Reads "status", "MsgID" and "time". A failure status clears the time, so the message
         * keeps its own date. The first message with the same getOfMsgID() gets the new status and
         * date, in memory and in the DB. If none matches, the list is only redrawn.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getExtras().getInt("status");
            String msgid = intent.getExtras().getString("MsgID");
            String time = intent.getExtras().getString("time");
            SEND_STATUS sendStatus = SEND_STATUS.sended;
            if (status == Constant.RESPONSE_STATUS_FAIL) {
                time = null;
                sendStatus = SEND_STATUS.fail;
            }
            QQ360Log.e(TAG, "收到回执广播：" + msgid);
            for (ChatEntity entity : listMessages) {
                if (entity.getOfMsgID().equals(msgid)) {
                    entity.setStatus(sendStatus);
                    // The old date is kept before setDate overwrites it, so the DB update receives
                    // both the old and the new date.
                    String oldTime = entity.getDate();
                    entity.setDate(time == null ? entity.getDate() : time);
                    DBManager.getInstance(context).updateMsgStatusAndDate(
                            loginUserId,
                            entity.getUser(), String.valueOf(entity
                                    .getStatus()), time, oldTime);
                    break;
                }

            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理语音播放器播放状态改变的广播
     */
    class AudioPlayStatusReciver extends BroadcastReceiver {

        /**
         * While audio is playing the play mode toggle is shown. When it stops, the toggle is
         * hidden and the mode and label go back to normal and speaker, so the next playback starts
         * from the speaker.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MediaManager.getInstance().isPlay()) {
                playModeLayout.setVisibility(View.VISIBLE);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                playModeIcon.setImageResource(R.drawable.aio_speaker_phone_over);
                playModeText.setText("免提");
                playModeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets other parts of the app set text or voice mode. A broadcast without "isShowEdit" sets
     * voice mode (false).
     */
    class IsShowEditViewBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            QQ360Log.e(TAG, "接收到ISSHOWEDITEVIEW");
            isShowEditText = intent.getBooleanExtra("isShowEdit", false);
        }

    }

    class GroupBackReceiver extends BroadcastReceiver {

        /**
         * For a destroyed or left room, the "info" map gives "type" and "name". The type "destory"
         * produces the dissolved-group text and any other type the removed-member text. OK closes
         * the window and cancel keeps it open. LEAVE_ROOM_HANDLER_DONE closes the window without
         * asking.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constant.Broadcast.ROOM_DESTORY_OR_DELETED)) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> info = (HashMap<String, String>) intent.getExtras().get(
                        "info");
                String type = info.get("type");
                String name = info.get("name");
                String message = type.equals("destory") ? "群组(" + name + ")被群主删除解散了" : "你已被移出本班级";
                AlertPromptManager.getInstance().showAlertDialog(ChatWindowActivity.this, "提示", message,
                        new DialogButtonOnClickedListener() {
                            @Override
                            public void onOkBtnClick() {
                                finish();
                            }

                            @Override
                            public void onCancelBtnClick() {
                            }
                        });
            } else if (action.equals(Constant.Broadcast.LEAVE_ROOM_HANDLER_DONE)) {
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is unregistered here exactly once, then the status
        // of this conversation's messages is updated in the DB.
        super.onDestroy();
        unregisterReceiver(msgReciver);
        unregisterReceiver(smssReciver);
        unregisterReceiver(apsReciver);
        unregisterReceiver(showReciver);
        unregisterReceiver(gbReceiver);
        // 离开时更新此人所有消息的状态
        DBManager.getInstance(this).upateMessageStatus(loginUserId, user);
    }

    @Override
    public void onPause() {
        // The sensor listener pairs with the registration in onResume. Leaving the screen marks
        // this conversation read, asks the badge view to refresh, and stops any voice playback.
        super.onPause();
        QQ360Log.e(TAG, "onPause()");
        _sensorManager.unregisterListener(this);

        // 将离开前此人的消息设置为已读
        DBManager.getInstance(this).updateBadgeCount(loginUserId, user);
        sendBroadcast(new Intent(Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW));
        MediaManager.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        // Registers the proximity listener and marks the conversation read on every return, so
        // messages that arrived while away are cleared from the badge.
        super.onResume();
        _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        // 将之前未读的消息设置为已读
        DBManager.getInstance(this).updateBadgeCount(loginUserId, user);
        sendBroadcast(new Intent(Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        addPanelView.setImageResource(R.drawable.file_message_selector);
        menuLayout.setVisibility(View.GONE);
        if (!XMPPAPIManager.getInstance().isConnect()) {
            Toast.makeText(this, "未连接到服务器，请连接后再试", Toast.LENGTH_LONG).show();
        } else {
            switch (position) {
                case 0:
                    if (FileExploer.isExistExstorage()) {
                        doTakePhoto();
                    } else {
                        Toast.makeText(this, "无SD卡，请插入SD卡后再试！", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
                case 1:
                    doSelectImageFromLoacal();
                    break;
                case 2:
                    if (FileExploer.isExistExstorage()) {
                        selectFileFromLocal();
                    } else {
                        Toast.makeText(this, "无SD卡，请插入SD卡后\t再试！", Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
            }
        }

    }

    /**
     * 选择本地文件服务
     */
    private void selectFileFromLocal() {
        // SelectFileActivity returns "Path" and "Name", handled under GET_FILE_TAG.
        startActivityForResult(new Intent(this, SelectFileActivity.class), GET_FILE_TAG);
    }

    /**
     * 选择相册的照片
     */
    private void doSelectImageFromLoacal() {
        // 激活系统图库，选择一张图片
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        // The picked image comes back as a content Uri, which getPath turns into a file path in
        // onActivityResult.
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_PICKED_WITH_DATA
        startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);

    }

    /**
     * Reads the whole stream in 1024-byte chunks until read returns -1, then closes both streams,
     * so the caller must not use the input stream afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    private void doTakePhoto() {
        // The photo file name is set before the camera starts, because onActivityResult needs
        // imageName to find the result. The camera writes the full image to that file through
        // EXTRA_OUTPUT.
        imageName = getDate() + ".jpg";
        FileExploer.createPath(Constant.Image_Path);
        File file = new File(Constant.Image_Path + imageName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(file));
        startActivityForResult(intent, CAMERA_WITH_DATA);

    }

    /**
     * The else belongs to the inner if. With bytes and options it decodes with the options, with
     * bytes only it decodes without them, and with null bytes it returns null.
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            }
        else {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * Looks up the MediaStore DATA column for the Uri and returns the first row's value;
     * getColumnIndexOrThrow throws if the column is absent.
     */
    public String getPath(Uri uri) {
        String[] projection = {
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Builds the outgoing entity, saves it as sending and appends it before anything goes out.
     * Voice goes out immediately with msgType "2". Images (msgType "1") and files (msgType "3")
     * are uploaded first, and the status becomes sent or failed from the upload result. Any
     * exception is only logged. For voice, filesize carries the duration in seconds.
     */
    private void sendFileMessage(final String path, final String filename, final String content,
            final int contentType, final IMChatMsgType fileType, final String base64, final String filesize) {

        // 是否连接而openfire
        if (!XMPPAPIManager.getInstance().isConnect()) {
            Toast.makeText(this, "未连接到服务器，请连接后再试", Toast.LENGTH_LONG).show();
        } else {
            try {
                QQ360Log.e("我到这里没有", "我到拍完相片了");
                final ChatEntity messages = new ChatEntity(user, userName, loginUserId + Constant.USER_SUFFIX, content,
                        DateUtils.detaildateToLong(new Date()),
                        "OUT");
                messages.setMsgType(chatType);
                messages.setContentType(contentType);
                messages.setNickname(loginUserName);
                messages.setUserName(userName);
                messages.setFileName(filename);
                messages.setStatus(SEND_STATUS.sending);
                // Voice and files keep the given path. Images are stored under Constant.Cache_Path
                // plus imageName up to its first dot, so "abc.jpg" becomes Cache_Path + "abc".
                if (fileType == IMChatMsgType.IMChatMsgTypeAudio) {
                    messages.setFilePath(path);
                    messages.setFileSize(filesize);
                } else if (fileType == IMChatMsgType.IMChatMsgTypeFile) {
                    messages.setFilePath(path);
                    messages.setFileSize(filesize);
                } else {
                    messages.setFilePath(Constant.Cache_Path
                            + imageName.substring(0, imageName.indexOf(".")));
                }
                MsgPresistener.savedMessageToDB(this, loginUserId, messages, "0");
                // Appended before the upload starts, so the message shows at once in the sending
                // state.
                listMessages.add(messages);
                // Voice (TYPE_AUDIO) is sent inline as base64 with no upload. Images and files are
                // uploaded first, and the chat message goes out only after a successful upload,
                // with the returned download address in "url".
                if (contentType != MSG_TYPE.TYPE_AUDIO) {

                    FileServerManager.uploadFile(path, new JSONParserCompleteListener() {

                        @Override
                        public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                            // The callback saves the status in the DB by user and message date,
                            // then redraws the list. The upload's getOldFileId() becomes the "url"
                            // field of the body sent afterwards.
                            if (response.getResponseCode() == com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess) {
                                FileUploadResult fileResult = (FileUploadResult) object;
                                String imageID = fileResult.getOldFileId();
                                messages.setStatus(SEND_STATUS.sended);
                                DBManager.getInstance(ChatWindowActivity.this).upateMessageStatus(
                                        loginUserId,
                                        user, messages.getDate(), String.valueOf(messages.getStatus()));
                                chatAdapter.notifyDataSetChanged();
                                String msgBody;
                                if (fileType == IMChatMsgType.IMChatMsgTypeImage) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("msg", "[图片]");
                                    map.put("msgType", "1");
                                    map.put("nickname", loginUserName);
                                    map.put("room", userName);
                                    map.put("base64", base64);
                                    map.put("url", imageID);
                                    JSONObject json = new JSONObject(map);
                                    msgBody = json.toString();
                                } else {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("msg", "[文件]");
                                    map.put("msgType", "3");
                                    map.put("nickname", loginUserName);
                                    map.put("room", userName);
                                    map.put("fname", filename);
                                    map.put("filesize", filesize);
                                    map.put("url", imageID);
                                    JSONObject json = new JSONObject(map);
                                    msgBody = json.toString();
                                }

                                // Single chats use setFileMessage and rooms use
                                // sendMultiImageChatMessage; any other chat type sends nothing.
                                if (chatType == MsgType.chat) {
                                    XMPPAPIManager.getInstance().setFileMessage(user, msgBody, messages);
                                } else if (chatType == MsgType.groupchat) {
                                    XMPPAPIManager.getInstance().sendMultiImageChatMessage(user, msgBody,
                                            messages);
                                }
                            } else {
                                messages.setStatus(SEND_STATUS.fail);
                                DBManager.getInstance(ChatWindowActivity.this).upateMessageStatus(
                                        loginUserId,
                                        user, messages.getDate(), String.valueOf(messages.getStatus()));
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("msg", "[语音]");
                    map.put("msgType", "2");
                    map.put("nickname", loginUserName);
                    map.put("room", userName);
                    map.put("base64", base64);
                    map.put("filesize", filesize);
                    JSONObject json = new JSONObject(map);
                    if (chatType == MsgType.chat) {
                        XMPPAPIManager.getInstance().setFileMessage(user, json.toString(), messages);
                    } else if (chatType == MsgType.groupchat) {
                        XMPPAPIManager.getInstance().sendMultiImageChatMessage(user, json.toString(),
                                messages);
                    }
                }
                // Shows the new row now; the upload callback redraws again when the status
                // changes.
                chatAdapter.notifyDataSetChanged();
                chatListView.setSelection(listMessages.size() - 1);
            } catch (Exception e) {
                QQ360Log.e("我到这里没有", e.toString());
            }
        }
    }

    /**
     * Camera and album both go through PhotoExcessiveActivity; the camera passes an empty
     * "filePath" and the album the picked file's path. Its result returns "cacehPath" and
     * "base64", which are sent as an image. A picked file is size-checked and then sent. A
     * cancelled camera or album shows a toast, and a cancelled file pick does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                if (resultCode == RESULT_OK) {
                    /** 获取相机拍摄的图片资源 **/
                    Intent excItent = new Intent(ChatWindowActivity.this,
                            PhotoExcessiveActivity.class);
                    // imageName must still hold the name set in doTakePhoto; if it is null, the
                    // photo cannot be found and the user is asked to take it again.
                    if (imageName == null) {
                        Toast.makeText(this, "获取相片错误，请重新拍摄！", Toast.LENGTH_LONG).show();
                    } else {
                        excItent.putExtra("imageName", imageName);
                        excItent.putExtra("filePath", "");
                        startActivityForResult(excItent, CAMRA_EXCESSIVE_TAG);
                    }
                } else {
                    Toast.makeText(this, "获取相片错误，请重新拍摄！",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                /** 获取到相册的图片资源 **/
                if (resultCode == RESULT_OK) {
                    try {
                        Uri originalUri = data.getData();
                        QQ360Log.e("我到这晨", "文件名为" + getPath(originalUri));
                        String path = getPath(originalUri);
                        // A new imageName is made for the picked image; it later names the cached
                        // copy and the message's file.
                        imageName = getDate() + ".jpg";
                        Intent excItent = new Intent(ChatWindowActivity.this,
                                PhotoExcessiveActivity.class);
                        excItent.putExtra("imageName", imageName);
                        excItent.putExtra("filePath", path);
                        startActivityForResult(excItent, PHOTO_EXCESSIVE_TAG);

                    } catch (Exception e) {
                        QQ360Log.e("我到这里没有", e.toString());
                    }
                } else {
                    Toast.makeText(this, "获取图片错误，请重新选取！",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case GET_FILE_TAG:/** 获取到选取的文件的路径 */
                if (resultCode == RESULT_OK) {
                    String path = data.getExtras().getString("Path");
                    String name = data.getExtras().getString("Name");
                    QQ360Log.e("文件选取：", "Path:" + path + " name:" + name);

                    // The displayed size text is read before the limit check and is sent as the
                    // message's filesize.
                    String filesize = FileExploer.getAutoFileOrFilesSize(path);
                    // 判断这个文件大小，目前支持10M以下发送，获取文件大小
                    try {
                        File file = new File(path);
                        long fileSize = FileExploer.getFileSize(file);
                        // 10485760 is 10 × 1024 × 1024 bytes: a file of exactly that size is sent,
                        // and one byte more is refused. If reading the size throws, the error is
                        // only logged and the file is still sent.
                        if (fileSize > 10485760L) {
                            Toast.makeText(this, "目前应用只支持发送小于10M文件发送",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception e) {
                        QQ360Log.e("获取文件大小出错：", e.toString());
                    }
                    sendFileMessage(path, name, "[文件]",
                            MSG_TYPE.TYPE_FILE, IMChatMsgType.IMChatMsgTypeFile, "",
                            filesize);
                }
                break;
            // Both image branches send the same way; only the request code shows whether the image
            // came from the album or the camera.
            case PHOTO_EXCESSIVE_TAG:
                if (resultCode == RESULT_OK) {
                    String imagePath = data.getStringExtra("cacehPath");
                    String base64 = data.getStringExtra("base64");
                    sendFileMessage(imagePath, imageName, "[图片]",
                            MSG_TYPE.TYPE_IMAGE, IMChatMsgType.IMChatMsgTypeImage, base64, "");
                }
                break;
            case CAMRA_EXCESSIVE_TAG: {

                if (resultCode == RESULT_OK) {
                    String imagePath = data.getStringExtra("cacehPath");
                    String base64 = data.getStringExtra("base64");
                    sendFileMessage(imagePath, imageName, "[图片]",
                            MSG_TYPE.TYPE_IMAGE, IMChatMsgType.IMChatMsgTypeImage, base64, "");
                }
                break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        f_proximiny = event.values[0];
        if (f_proximiny == mProximiny.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true); // 打开扬声器
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
        }
    }

    /**
     * Message 1 marks this conversation read and asks the badge view to refresh, as onResume does;
     * other codes are ignored.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DBManager.getInstance(ChatWindowActivity.this).updateBadgeCount(loginUserId, user);
                    sendBroadcast(new Intent(Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW));
                    break;

                default:
                    break;
            }
        };
    };
}
