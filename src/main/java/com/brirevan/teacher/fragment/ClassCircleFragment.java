/*
 * Shows the teacher's message list: one group chat row per class, fixed public-account rows chosen
 * by school type, and the latest stored messages merged in from the local database.
 * onActivityCreated builds the account-to-avatar map first, then the list, adapter and click
 * handlers, and building the list ends by registering a broadcast receiver that keeps it current.
 * The receiver, the tap handler and the long-press handler all change the shared listMessages and
 * then call notifyDataSetChanged on the one chatAdapter. Tapping a row routes by message type and
 * user ID to an article list, album, approval or chat screen. Clearing a chat row's badge
 * broadcasts an update that this same receiver handles by reloading from the database.
 */
package com.brirevan.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brirevan.chat.activity.ChatWindowActivity;
import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.MsgEntity;
import com.brirevan.chat.utils.FaceConversionUtil;
import com.brirevan.chat.utils.MsgEntityComparator;
import com.brirevan.common.Constant;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.database.DBManager;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.fragment.BaseFragment;
import com.brirevan.im.Constant.PushId;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.activity.ApprovaleActivity;
import com.brirevan.teacher.activity.ArticleListActivity;
import com.brirevan.teacher.activity.ClassAlbumsContainerActivity;
import com.brirevan.teacher.adapter.ChatMessageAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 班级圈
 */
public class ClassCircleFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Filled by ButterKnife.inject in onCreateView through the generated injector, so it is null
     * until then.
     */
    @InjectView(R.id.classCircleListView)
    ListView listView;

    private View rootView;

    /**
     * Backing list for chatAdapter and the one list the adapter, click handlers and MessageReciver
     * read and change, so a row position indexes straight into it.
     */
    private List<MsgEntity> listMessages;
    private ChatMessageAdapter chatAdapter;

    /**
     * Maps each public-account user ID to its avatar drawable, and also serves as the test for
     * whether a chat row is a public account, which blocks deleting that row on long press.
     */
    private HashMap<String, Integer> publicAcountMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_class_circle, null, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QQ360Log.e("onActivityCreated：", "@@@@@@@@@@@@@@@@@@@");
        // initDefaultData must run before initData because the adapter and the long-press check
        // both read publicAcountMap.
        initDefaultData();
        initData();
    }

    /**
     * 初始化listview数据
     */
    private void initData() {

        // A fresh list on each call, so rebuilding starts from no rows instead of appending to old
        // ones.
        listMessages = new ArrayList<MsgEntity>();
        // 填充初始消息列表
        initDefaulaChatMessgae();

        // The list is already filled and sorted by initDefaulaChatMessgae before the adapter is
        // created, so the first draw shows the final order.
        chatAdapter = new ChatMessageAdapter(getActivity(), listMessages, publicAcountMap);
        listView.setAdapter(chatAdapter);
        listView.setOnItemClickListener(this);

        //设置listview长按删除操作
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes listMessages directly because the adapter is built on this same
                // list.
                final MsgEntity msg = listMessages.get(position);
                // Only one-to-one chat rows can be deleted; group chat rows, friend-check rows and
                // any row whose user ID is a public account fall through to return false.
                if (msg.getMsgType() == MsgEntity.MsgType.chat && !publicAcountMap.containsKey(msg.getUserID())) {
                    AlertPromptManager.getInstance().showAlertDialogWithText(getActivity(), "提示",
                            "确认删除此聊天消息?", "点错了", "删除", new DialogButtonOnClickedListener() {

                                @Override
                                public void onOkBtnClick() {

                                    // Both the latest-message record and the stored messages for
                                    // this peer are removed, so the row does not come back on the
                                    // next loadLastMessageFromDB.
                                    DBManager.getInstance(getActivity()).deleteLastestMessage(AccountDataService.getInstance().getLoginUserid(),
                                            msg.getUserID());
                                    DBManager.getInstance(getActivity()).deleteMsgByReciver(AccountDataService.getInstance().getLoginUserid(),
                                            msg.getUserID());

                                    // Removes by object rather than by index, so the confirmed row
                                    // goes even if a broadcast re-sorted the list while the dialog
                                    // was open.
                                    listMessages.remove(msg);
                                    chatAdapter.notifyDataSetChanged();

                                }

                                @Override
                                public void onCancelBtnClick() {

                                }
                            });
                    return true;
                }
                // A row that cannot be deleted leaves the long press unconsumed.
                return false;
            }
        });

        // Loads the face text data on a new background thread so the file read does not block the
        // UI thread; nothing waits for it to finish.
        initFace();
    }

    /**
     * 描述：初始化默认数据
     *
     */
    private void initDefaultData() {
        // Each public account gets an avatar drawable; the join-apply account uses the
        // system-message avatar.
        publicAcountMap = new HashMap<String, Integer>();
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_NOTICE, R.drawable.chat_avatar_notice);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_CLASSALBUMS, R.drawable.chat_avatar_class_albums);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_TIMETABLE, R.drawable.chat_avatar_timetable);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_ATTANCE, R.drawable.chat_avatar_attance);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_PERFOMANCE, R.drawable.chat_avatar_perfomance);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_RECIPE, R.drawable.chat_avatar_recipe);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_CLASS_MEMBER, R.drawable.chat_avatar_class_member);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_JOIN_APPLY, R.drawable.chat_avatar_sys_msg);
        publicAcountMap.put(PushId.PUBLIC_ACCOUNT_WORK, R.drawable.chat_avatar_work);
    }

    /**
     * 描述：初始化表情
     */
    private void initFace() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getActivity());
            }
        }).start();
    }

    /**
     * 描述：对首页消息列表中增加list item
     */
    private void initDefaulaChatMessgae() {
        // The logged-in user entity must be a LoginTeacherEntity, or this cast throws
        // ClassCastException.
        LoginTeacherEntity teacherEntity = (LoginTeacherEntity) AccountDataService.getInstance().getLoginUserEntity();
        List<Tb_Class_Teacher> classes = teacherEntity.getClassteacherList();
        // School type starts as kindergarten, is replaced by the teacher's school type when that
        // is set, and then by each class's class type when set, so the last class with a non-null
        // class type decides. For example, a kindergarten class followed by a class of another
        // type yields the non-kindergarten rows.
        Constant.QQ360SchoolType schoolType = Constant.QQ360SchoolType.QQ360SchoolTypeKindergarten;

        if (teacherEntity.getSchooltype() != null) {
            schoolType = Constant.QQ360SchoolType.valueOf(teacherEntity.getSchooltype().intValue());
        }

        // 遍历我的班级
        for (Tb_Class_Teacher tb_Class : classes) {
            // Group chat row for the class: its user ID is the class id, "@", the school id and a
            // fixed host suffix, its name wraps the class name in the group label, and its badge
            // starts at 0.
            MsgEntity entity = new MsgEntity("", tb_Class.getClassid() + "@"
                    + teacherEntity.getSchoolid() + ".127.0.0.1", "班级群(" + tb_Class.getClassname() + ")", "", 0,
                    MsgEntity.MsgType.groupchat, "");
            listMessages.add(entity);

            if(tb_Class.getClasstype() != null)
            {
                schoolType = Constant.QQ360SchoolType.valueOf(tb_Class.getClasstype().intValue());
            }
        }

        MsgEntity noticeEntity = new MsgEntity("", PushId.PUBLIC_ACCOUNT_NOTICE, "通知公告", "", 0, MsgEntity.MsgType.chat, "");
        listMessages.add(noticeEntity);

        MsgEntity albumsEntity = new MsgEntity("", PushId.PUBLIC_ACCOUNT_CLASSALBUMS, "班级相册", "", 0, MsgEntity.MsgType.chat, "");
        listMessages.add(albumsEntity);

        // Both branches reuse the timetable account for the timetable row. Kindergartens also get
        // the recipe row, and other schools get the homework row.
        if(schoolType == Constant.QQ360SchoolType.QQ360SchoolTypeKindergarten)
        {
            MsgEntity timetableEntity = new MsgEntity("", PushId.PUBLIC_ACCOUNT_TIMETABLE, "活动课表", "", 0, MsgEntity.MsgType.chat, "");
            listMessages.add(timetableEntity);

            MsgEntity recipeEntity = new MsgEntity("", PushId.PUBLIC_ACCOUNT_RECIPE, "每周食谱", "", 0, MsgEntity.MsgType.chat, "");
            listMessages.add(recipeEntity);

        }
        else
        {
            MsgEntity timetableEntity = new MsgEntity("", PushId.PUBLIC_ACCOUNT_TIMETABLE, "学生课表", "", 0, MsgEntity.MsgType.chat, "");
            listMessages.add(timetableEntity);

            MsgEntity workEntity = new MsgEntity("", PushId.PUBLIC_ACCOUNT_WORK, "作业练习", "", 0, MsgEntity.MsgType.chat, "");
            listMessages.add(workEntity);
        }

        // Must run after the fixed rows are added, so stored latest messages either update a
        // matching fixed row or are appended, and then the whole list is sorted.
        loadLastMessageFromDB();

        // Registered only after the list exists, since every broadcast MessageReciver handles
        // reads or changes listMessages.
        registerReceiver();
    }

    /**
     * 描述：加载最后一条消息内容
     *
     */
    private void loadLastMessageFromDB() {
        // Fetches the latest message per conversation for the logged-in user. This also runs on
        // each badge-update broadcast, so a repeat call must update existing rows instead of
        // adding them again.
        List<MsgEntity> tmpEntities = DBManager.getInstance(getActivity()).queryLastestMessage(
                AccountDataService.getInstance().getLoginUserid());

        if (!tmpEntities.isEmpty()) {
            for (MsgEntity msgEntity : tmpEntities) {
                // contains relies on MsgEntity's equals, while the update loop below matches by
                // user ID and updates only the first row with that ID.
                if (!listMessages.contains(msgEntity)) {
                    // 当前消息可能不在消息列表中，需要添加
                    listMessages.add(msgEntity);
                } else {
                    // 更新当前消息
                    for (MsgEntity entity : listMessages) {
                        if (entity.getUserID().equals(msgEntity.getUserID())) {
                            entity.setBadgeCount(msgEntity.getBadgeCount());
                            entity.setDate(msgEntity.getDate());
                            entity.setContent(msgEntity.getContent());
                            entity.setNickname(msgEntity.getNickname());
                            break;
                        }
                    }
                }
            }
        }

        // 对消息排序
        Collections.sort(listMessages, new MsgEntityComparator());
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Intent intent = null;
        // Public-account chat rows open their feature screen, other chat rows and group chat rows
        // open ChatWindowActivity with the peer and login identity, and rows of any other type,
        // such as the check row, open nothing.
        MsgEntity msg = listMessages.get(position);
        String userid = msg.getUserID();

        // Only chat rows get their unread badge cleared on tap; group chat rows keep theirs.
        if (msg.getMsgType() == MsgEntity.MsgType.chat) {
            if (userid.equals(PushId.PUBLIC_ACCOUNT_NOTICE)) {
                MobclickAgent.onEvent(getActivity(), "t_class_circle_notice");

                intent = new Intent(getActivity(), ArticleListActivity.class);
                intent.putExtra("title", msg.getUserName());
                // The article type is passed as a String holding the enum's numeric value, not as
                // an int extra.
                intent.putExtra("type", String.valueOf(Constant.QQ360ArticleType.QQ360ArticleTypeNotice.value()));
            } else if (userid.equals(PushId.PUBLIC_ACCOUNT_CLASSALBUMS)) {
                intent = new Intent(getActivity(), ClassAlbumsContainerActivity.class);
                intent.putExtra("title", msg.getUserName());
            } else if (userid.equals(PushId.PUBLIC_ACCOUNT_TIMETABLE)) {
                MobclickAgent.onEvent(getActivity(), "t_class_circle_time_table");

                intent = new Intent(getActivity(), ArticleListActivity.class);
                intent.putExtra("title", msg.getUserName());
                intent.putExtra("type", String.valueOf(Constant.QQ360ArticleType.QQ360ArticleTypeTimetable.value()));
            } else if (userid.equals(PushId.PUBLIC_ACCOUNT_RECIPE)) {
                MobclickAgent.onEvent(getActivity(), "t_class_circle_recipe");

                intent = new Intent(getActivity(), ArticleListActivity.class);
                intent.putExtra("title", msg.getUserName());
                intent.putExtra("type", String.valueOf(Constant.QQ360ArticleType.QQ360ArticleTypeRecipe.value()));
            } else if (userid.equals(PushId.PUBLIC_ACCOUNT_WORK)) {
                MobclickAgent.onEvent(getActivity(), "t_class_circle_recipe");

                intent = new Intent(getActivity(), ArticleListActivity.class);
                intent.putExtra("title", msg.getUserName());
                intent.putExtra("type", String.valueOf(Constant.QQ360ArticleType.QQ360ArticleTypeWork.value()));
            }
            else if (userid.equals(PushId.PUBLIC_ACCOUNT_JOIN_APPLY)) {
                // The join-apply row opens the approval screen with no extras.
                intent = new Intent(getActivity(), ApprovaleActivity.class);
            }
            else {

                // The chat screen gets the peer ID, the message type in its string form, the peer
                // name, and the logged-in user's ID and name.
                intent = new Intent(getActivity(), ChatWindowActivity.class);
                intent.putExtra("User", msg.getUserID());
                intent.putExtra("chattype", String.valueOf(msg.getMsgType()));
                intent.putExtra("Username", msg.getUserName());
                intent.putExtra("LoginUid", AccountDataService.getInstance().getLoginUserid());
                intent.putExtra("LoginUserName", AccountDataService.getInstance().getLoginUserEntity().getUsername());
            }

            // Runs after the intent is built but before the screen starts, so the row already
            // shows zero when the user comes back.
            updateUnreadBadge(msg);
        } else if (msg.getMsgType() == MsgEntity.MsgType.groupchat) {
            MobclickAgent.onEvent(getActivity(), "t_class_circle_group_chat");

            intent = new Intent(getActivity(), ChatWindowActivity.class);
            intent.putExtra("User", msg.getUserID());
            intent.putExtra("chattype", String.valueOf(msg.getMsgType()));
            intent.putExtra("Username", msg.getUserName());
            intent.putExtra("LoginUid", AccountDataService.getInstance().getLoginUserid());
            intent.putExtra("LoginUserName", AccountDataService.getInstance().getLoginUserEntity().getUsername());

        }

        // intent stays null for rows of other message types, so those taps only refresh the list.
        if (intent != null) {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 描述：更新通知徽章
     *
     */
    private void updateUnreadBadge(MsgEntity msg) {
        // Clears the stored badge for this peer before the in-memory copy, so a later reload from
        // the database does not bring back the old count.
        DBManager.getInstance(getActivity()).updateBadgeCount(AccountDataService.getInstance().getLoginUserid(), msg.getUserID());
        msg.setBadgeCount(0);
        // After this refresh, the broadcast below also reaches this fragment's own MessageReciver,
        // which reloads latest messages from the database and re-sorts the list.
        chatAdapter.notifyDataSetChanged();
        // 通知刷新
        getActivity().sendBroadcast(new Intent(com.brirevan.im.Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // msgReciver is only set once the list has been built, so it is null if the fragment is
        // destroyed before onActivityCreated completed.
        if (msgReciver != null) {
            getActivity().unregisterReceiver(msgReciver);
        }
    }

    /**
     * Set by registerReceiver and released in onDestroy; both go through the host activity, so
     * registering and unregistering use the same context.
     */
    private MessageReciver msgReciver;

    private void registerReceiver() {
        msgReciver = new MessageReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_RECIVER_MESSAGE);
        filter.addAction(com.brirevan.im.Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW);
        getActivity().registerReceiver(msgReciver, filter);
    }

    /**
     * Handles new-message and badge-update broadcasts on the main thread, merges them into
     * listMessages, then re-sorts the list and refreshes the adapter.
     */
    class MessageReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播启动更新列表数据
            String action = intent.getAction();

            // A badge update is handled by reloading the latest messages from the database rather
            // than by reading the intent.
            if (action.equals(com.brirevan.im.Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW)) {
                // 更新通知
                loadLastMessageFromDB();
            } else {
                // 收到新消息
                if (listMessages == null) {
                    listMessages = new ArrayList<MsgEntity>();
                }
                // The new message arrives as a ChatEntity in the Msg extra and is copied into a
                // MsgEntity with its unread count, content, date, type, sender and names.
                ChatEntity msg = (ChatEntity) intent.getExtras().get("Msg");
                MsgEntity mEntity = new MsgEntity();
                mEntity.setBadgeCount(msg.getUnReadCount());
                mEntity.setContent(msg.getMessage());
                mEntity.setDate(msg.getDate());
                mEntity.setMsgType(msg.getMsgType());
                mEntity.setUserID(msg.getUser());
                mEntity.setUserName(msg.getUserName());
                mEntity.setNickname(msg.getNickname());

                // Friend-check messages are folded into one shared row with user ID check, whose
                // message list collects every request.
                if (msg.getMsgType() == MsgEntity.MsgType.check) {
                    // 如果是好友验证信息，需要单独处理
                    MsgEntity checkEntity = null;
                    for (MsgEntity entity : listMessages) {
                        if (entity.getMsgType() == MsgEntity.MsgType.check) {
                            checkEntity = entity;
                            break;
                        }
                    }

                    // First request: the row starts with badge 1 and shows this message's content.
                    if (checkEntity == null) {
                        // check消息不存在
                        checkEntity = new MsgEntity();
                        checkEntity.setBadgeCount(1);
                        checkEntity.setContent(mEntity.getContent());
                        checkEntity.setDate(msg.getDate());
                        checkEntity.setMsgType(MsgEntity.MsgType.check);
                        checkEntity.setUserID("check");
                        checkEntity.setUserName(msg.getUserName());
                        ArrayList<MsgEntity> mEntities = new ArrayList<MsgEntity>();
                        mEntities.add(mEntity);
                        checkEntity.setMsgEntities(mEntities);
                        listMessages.add(checkEntity);
                    } else {
                        // check消息已存在
                        checkEntity.setBadgeCount(checkEntity.getBadgeCount() + 1);
                        // From the second request on, for example when the badge goes from 1 to 2,
                        // the content becomes the latest sender's name followed by a note that
                        // several people asked to add you as a friend.
                        if (checkEntity.getBadgeCount() > 1) {
                            checkEntity.setContent(mEntity.getUserName() + "等人申请加你为好友");
                        }

                        // The existing check row always has a message list, because the branch
                        // above creates it with one.
                        checkEntity.getMsgEntities().add(mEntity);
                    }
                } else {

                    // 不是验证消息
                    if (listMessages.contains(mEntity)) {
                        // An existing conversation is updated in place, and its badge goes up by
                        // exactly one whatever unread count the broadcast carried.
                        for (MsgEntity m : listMessages) {
                            if (m.getUserID().equals(msg.getUser())) {
                                m.setDate(msg.getDate());
                                m.setMsgType(msg.getMsgType());
                                m.setContent(msg.getMessage());
                                m.setNickname(msg.getNickname());
                                m.setBadgeCount(m.getBadgeCount() + 1);
                                break;
                            }
                        }
                    } else {
                        // A new conversation keeps the broadcast's unread count as its first
                        // badge.
                        listMessages.add(mEntity);
                    }
                }
            }

            // Sorting after every broadcast keeps the MsgEntityComparator order, so a position
            // held across a broadcast can point at a different row.
            Collections.sort(listMessages, new MsgEntityComparator());
            chatAdapter.notifyDataSetChanged();
        }
    }
}
