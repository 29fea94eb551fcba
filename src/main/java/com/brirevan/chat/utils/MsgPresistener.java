/*
 * Records one message. Every message becomes a chat_msg row. Except for check messages, a row for
 * the conversation in lastest_chat_msg is also built from this message, with its text, time and
 * unread count, and passed to DBManager.insertLastestChat.
 */
package com.brirevan.chat.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.MsgEntity.MsgType;
import com.brirevan.database.DBManager;
import com.brirevan.database.DataBaseHelper;
import com.brirevan.im.Constant;

/**
 * 保存一条收发的消息：写入 chat_msg，并更新该会话在 lastest_chat_msg 中的最新一行。
 * readFlag 为 Constant.MSG_UNREAD（"1"）时会话未读数加一。好友申请（check）只存入 chat_msg。
 */
public class MsgPresistener {

	public static void savedMessageToDB(Context context, String loginUid, ChatEntity msg, String readFlag) {
		DataBaseHelper helper = DataBaseHelper.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("user", loginUid);
		values.put("username", msg.getUserName());
		values.put("nickname", msg.getNickname());
		// msg.getUser() fills reciver here and targetID below, the key of the conversation row.
		values.put("reciver", msg.getUser());
		values.put("memberid", msg.getMemberId());
		values.put("content", msg.getMessage());
		values.put("chattype", String.valueOf(msg.getMsgType()));
		values.put("date", msg.getDate());
		values.put("type", msg.getType());
		values.put("msgtype", msg.getContentType());
		values.put("filename", msg.getFileName());
		values.put("filesize", msg.getFileSize());
		values.put("filepath", msg.getFilePath());
		values.put("preview", msg.getPreview());
		values.put("status", String.valueOf(msg.getStatus()));
		// read is 1 for unread and 0 otherwise, so any flag other than MSG_UNREAD counts as read.
		values.put("read", Constant.MSG_UNREAD.equals(readFlag) ? 1 : 0);
		helper.insert("chat_msg", values);
		if (msg.getMsgType() == MsgType.check) {
			return;
		}

		int badge = 0;
		// The old badge has to be read before the new row is written, because the new count is
		// built on it; when there is no row yet, it is 0.
		Cursor c = helper.rawQueryquery("select badgecount from lastest_chat_msg where userid=? and targetID=?",
				new String[] { loginUid, msg.getUser() });
		if (c.moveToFirst()) {
			badge = c.getInt(0);
		}
		c.close();
		ContentValues last = new ContentValues();
		last.put("userid", loginUid);
		last.put("username", msg.getUserName());
		last.put("nickname", msg.getNickname());
		last.put("targetID", msg.getUser());
		last.put("content", msg.getMessage());
		last.put("chattype", String.valueOf(msg.getMsgType()));
		last.put("date", msg.getDate());
		// With a stored badgecount of 3, an unread message stores 4 and a read one keeps 3.
		last.put("badgecount", Constant.MSG_UNREAD.equals(readFlag) ? badge + 1 : badge);
		DBManager.getInstance(context).insertLastestChat(last);
	}
}
