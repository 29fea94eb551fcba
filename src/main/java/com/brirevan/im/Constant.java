/*
 * Holds the IM module's shared constants: message direction and read flags, folders under external
 * storage, broadcast action names, the chat message type enum with its int mapping, and receiver
 * ids for push accounts. The one piece of shared state is the host package name, read once from
 * GlobalContext when the class is first initialised. Every action string in Broadcast is built
 * from it, so GlobalContext must already be set up before Constant or Constant.Broadcast is first
 * touched, or class initialisation fails. PushId builds its receiver ids from the numeric strings
 * it lists plus USER_SUFFIX.
 */
package com.brirevan.im;

import android.os.Environment;

import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;

public class Constant {

    /**
     * Direction tags stored with each message, "OUT" for sent and "IN" for received.
     */
    public static final String MESSAGE_OUTGOING_TYPE = "OUT";
    public static final String MESSAGE_INCOMING_TYPE = "IN";
    public static final String FRIEND_APPLY_MEG_ID = "friend_apply_meg_id";
    /**
     * Read state is kept as a string, and read is "0" while unread is "1", so callers must compare
     * against these constants rather than treat the value as a boolean.
     */
    public static final String MSG_READED = "0";
    public static final String MSG_UNREAD = "1";
    public static final int NOTIFICATION_ID = 10234;

    public static final String USER_SUFFIX = "@127.0.0.1";

    /**
     * Status codes for responses: 1 means success and 0 means failure. Neither field is final, so
     * code anywhere can reassign them at runtime.
     */
    public static int RESPONSE_STATUS_SUCESS = 1;
    public static int RESPONSE_STATUS_FAIL = 0;

   
    /**
     * Evaluated once, when Constant is initialised. Every Broadcast action below is built from
     * this value.
     */
    private static String packagemane = GlobalContext.getInstance().getPackageName();
    static {
        // Runs once at class load, right after packagemane is set, and logs the package name at
        // error level.
        QQ360Log.e("主程序的应用包名是：",packagemane);
    }

    /**
     * Each path is fixed at class load from the external storage root and ends with "/", so
     * callers can append a file name directly. Nothing here creates the folders.
     */
    public static final String Audio_Path = Environment.getExternalStorageDirectory().getPath()+"/QQIN360/Audio/";
    public static final String Video_Path = Environment.getExternalStorageDirectory().getPath()+"/QQIN360/Vedio/";
    public static final String Image_Path = Environment.getExternalStorageDirectory().getPath()+"/QQIN360/Image/";
    public static final String File_Path = Environment.getExternalStorageDirectory().getPath()+"/QQIN360/File/";
    public static final String Cache_Path = Environment.getExternalStorageDirectory().getPath()+"/QQIN360/Cache/";
    public static final String User_HEAD_Path = Environment.getExternalStorageDirectory().getPath()+"/QQIN360/Avatar/";


    /**
     * 消息广播
     *
     */
    public static class Broadcast {

        /**
         * Every action is the package name plus a suffix, so each installed app gets its own
         * action names; with package "a.b" this one becomes "a.b.NOTIFY_CONNECTION_FAIL".
         */
        public static final String NOTIFY_CONNECTION_FAIL = packagemane
				+ ".NOTIFY_CONNECTION_FAIL";

        public static final String NOTIFY_CONNECTION_SUCCESS = packagemane
				+ ".NOTIFY_CONNECTION_SUCCESS";

        public static final String NOTIFY_DIS_CONNECTION = packagemane
				+ ".NOTIFY_DIS_CONNECTION";

        /**
         * The suffix does not always match the field name, as here (".CONNECT_OPENFIRE_START") and
         * for NOTIFY_UPDATE_BADGE_VIEW (".update.badge"), so senders and receivers must both use
         * the constant and never rebuild the string.
         */
        public static final String NOTIFY_CONNECT_OPENFIRE_START = packagemane
				+ ".CONNECT_OPENFIRE_START";

        public static final String NOTIFY_RECIVER_MESSAGE = packagemane
				+ ".RECIVER_MESSAGE";
        public static final String NOTIFY_RECONNECT_OPENFIRE = packagemane
				+ ".RECONNECT_OPENFIRE";
        public static final String NOTIFY_AUTO_RECONNECTING = packagemane
				+ ".AUTO_RECONNECTING";
        public static final String NOTIFY_CRUSH_DOWN_LINE = packagemane
				+ ".CRUSH_DOWN_LINE";

        // 加载个人的房间列表数据完成
        public static final String NOTIFY_LOAD_USER_ROOM_INFO_DONE = packagemane
				+ ".LOAD_USER_ROOM_INFO_DONE";

        // 用户还没有任何房间
        public static final String NOTIFY_MUC_NONE_ROOM = packagemane
				+ ".MUC_NONE_ROOM";

        // 等待创建房间
        public static final String NOTIFY_MUC_WAITING_CREATE_ROOM = packagemane
				+ ".MUC_WAITING_CREATE_ROOM";

        // 创建房间成功
        public static final String NOTIFY_MUC_CREATE_ROOM_DONE = packagemane
				+ ".MUC_CREATE_ROOM_DONE";
        public static final String NOTIFY_UPDATE_BADGE_VIEW = packagemane
				+ ".update.badge";

        public static final String FRIENDS_INFO_CHANGE = packagemane
				+ ".FRIENDS_INFO_CHANGE";

        public static final String LASTMESSAGE_INFO_CHANGE = packagemane
				+ ".LASTMESSAGE_INFO_CHANGE";
        public static final String LOAD_MEMBER_DONE = packagemane
				+ ".LOAD_MEMBER_DONE";
        public static final String NOTIFY_RECVIER_ROSTER_REQUEST = packagemane
				+ ".RECVIER_ROSTER_REQUEST";
        public static final String HAD_DEAL_ROSTER_REQUEST = packagemane
				+ ".HAD_DEAL_ROSTER_REQUEST";

        public static final String MSG_SEND_STATUS = packagemane
				+ ".MSG_SEND_STATUS";

        public static final String AUDIO_PLAY_STATUS_CHANGE = packagemane
				+ ".AUDIO_PLAY_STATUS_CHANGE";

        public static final String IS_SHOW_EDITEVIEW = packagemane
				+ ".IS_SHOW_EDITEVIEW";
        public static final String UPLOAD_HEADIMAGE_SUCCEED = packagemane
				+ ".UPLOAD_HEADIMAGE_SUCCEED";

        /**
         * Room creation, member handling and leaving each have a DONE, ERROR and WAITING action,
         * one per state of the request.
         */
        public static final String CUSTOM_CREATE_ROOM_DONE = packagemane
				+ ".CUSTOM_CREATE_ROOM_DONE";
        public static final String CUSTOM_CREATE_ROOM_ERROR = packagemane
				+ ".CUSTOM_CREATE_ROOM_ERROR";
        public static final String CUSTOM_CREATE_ROOM_WAITING = packagemane
                + ".CUSTOM_CREATE_ROOM_WAITING";

        public static final String CUSTOM_ROOM_MEMBER_HANDLER_DONE = packagemane
                + ".CUSTOM_ROOM_MEMBER_HANDLER_DONE";
        public static final String CUSTOM_ROOM_MEMBER_HANDLER_ERROR = packagemane
                + ".CUSTOM_ROOM_MEMBER_HANDLER_ERROR";
        public static final String CUSTOM_ROOM_MEMBER_HANDLER_WAITING = packagemane
                + ".CUSTOM_ROOM_MEMBER_HANDLER_WAITING";


        public static final String LEAVE_ROOM_HANDLER_DONE = packagemane
                + ".LEAVE_ROOM_HANDLER_DONE";
        public static final String LEAVE_ROOM_HANDLER_ERROR = packagemane
                + ".LEAVE_ROOM_HANDLER_ERROR";
        public static final String LEAVE_ROOM_HANDLER_WAITING = packagemane
                + ".LEAVE_ROOM_HANDLER_WAITING";

        public static final String ROOM_DESTORY_OR_DELETED = packagemane+ ".ROOM_DESTORY_OR_DELETED";
    }

    /**
     * Chat message kinds, each carrying an explicit int code for storage or transport.
     */
    public enum IMChatMsgType{
        IMChatMsgTypeText(0),
        IMChatMsgTypeImage(1),
        IMChatMsgTypeAudio(2),
        IMChatMsgTypeFile(3);
        /**
         * The code is stored apart from the ordinal, so reordering the constants keeps the codes.
         * Today each code equals its ordinal.
         */
        private int value;

        private IMChatMsgType(int value) {
            this.value = value;
        }
        public int value() {
            return this.value;
        }
        /**
         * Overloads the built-in valueOf(String) with a lookup by int code. Any unknown code, such
         * as 7 or -1, falls back to IMChatMsgTypeText, so the method never returns null.
         */
        public static IMChatMsgType valueOf(int value) {
            switch (value) {
                case 0:
                    return IMChatMsgTypeText;
                case 1:
                    return IMChatMsgTypeImage;
                case 2:
                    return IMChatMsgTypeAudio;
                case 3:
                    return IMChatMsgTypeFile;
                default:
                    return IMChatMsgTypeText;
            }
        }
    }

    /**
     * 推送消息接收者ID
     *
     */
    public static class PushId {
        // 通知公告，
        public static final String PUBLIC_ACCOUNT_NOTICE = "40001001" + USER_SUFFIX;
        // 班级相册
        public static final String PUBLIC_ACCOUNT_CLASSALBUMS = "40001002" + USER_SUFFIX;
        // 课程表
        public static final String PUBLIC_ACCOUNT_TIMETABLE = "40001003" + USER_SUFFIX;
        // 考勤提醒
        public static final String PUBLIC_ACCOUNT_ATTANCE = "40001004" + USER_SUFFIX;
        // 成绩排名
        public static final String PUBLIC_ACCOUNT_PERFOMANCE = "40001005" + USER_SUFFIX;
        // 每周食谱
        public static final String PUBLIC_ACCOUNT_RECIPE = "40001006" + USER_SUFFIX;
        // 加入申请
        public static final String PUBLIC_ACCOUNT_JOIN_APPLY = "40001007" + USER_SUFFIX;
        // 作业提醒
        public static final String PUBLIC_ACCOUNT_WORK = "40001008" + USER_SUFFIX;


        //班级成员
        public static final String PUBLIC_ACCOUNT_CLASS_MEMBER = "99999999" + USER_SUFFIX;
    }

}
