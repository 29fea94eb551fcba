/*
 * Reads and writes the chat tables through one shared DataBaseHelper. chat_msg holds messages and
 * friend requests, lastest_chat_msg holds one summary row per conversation with its badge count,
 * and friends_table, chat_group and chat_group_member hold the rest. Every query is scoped by uid.
 * A single message is keyed by uid, peer and its date string, which the update and delete methods
 * match on. Rows are replaced by deleting the old one before inserting.
 */
package com.brirevan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.ChatGroup;
import com.brirevan.chat.entity.GroupMember;
import com.brirevan.chat.entity.MsgEntity;
import com.brirevan.chat.entity.MsgEntity.MsgType;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天数据的读写（消息、最新会话、好友、群组、群成员），建立在 DataBaseHelper 之上。
 * uid 是登录用户的id（不带 "t" 和 "@"），peer 是会话对方或群的 JID。
 */
public class DBManager {

	/** 每页消息条数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Created on the first getInstance call. The helper comes from that first context; contexts
	 * passed to later calls are ignored.
	 */
	private static DBManager mInstance;
	private DataBaseHelper helper;

	private DBManager(Context context) {
		helper = DataBaseHelper.getInstance(context);
	}

	/**
	 * synchronized so two threads calling at once cannot create two instances.
	 */
	public synchronized static DBManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBManager(context);
		}
		return mInstance;
	}

	/** 某会话的第 page 页消息（从 1 开始，最新的在前） */
	public List<ChatEntity> queryMessages(String uid, String peer, int page) {
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		// Page 1 uses offset 0 and page 3 skips 40 rows. date is cast to integer so the order is
		// numeric; as text, "9" would sort above "10". Friend requests, with chattype 'check', are
		// left out.
		Cursor c = helper.rawQueryquery("select * from chat_msg where user=? and reciver=? and chattype<>'check'"
				+ " order by cast(date as integer) desc limit ? offset ?",
				new String[] { uid, peer, String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE) });
		while (c.moveToNext()) {
			ChatEntity e = new ChatEntity();
			e.setMsgID(c.getInt(c.getColumnIndex("_id")));
			// The entity's user is the peer from reciver, not the logged-in uid.
			e.setUser(c.getString(c.getColumnIndex("reciver")));
			e.setUserName(c.getString(c.getColumnIndex("username")));
			e.setNickname(c.getString(c.getColumnIndex("nickname")));
			e.setMemberId(c.getString(c.getColumnIndex("memberid")));
			e.setMessage(c.getString(c.getColumnIndex("content")));
			e.setMsgType(MsgType.fromString(c.getString(c.getColumnIndex("chattype"))));
			e.setDate(c.getString(c.getColumnIndex("date")));
			e.setType(c.getString(c.getColumnIndex("type")));
			e.setContentType(c.getInt(c.getColumnIndex("msgtype")));
			e.setFileName(c.getString(c.getColumnIndex("filename")));
			e.setFileSize(c.getString(c.getColumnIndex("filesize")));
			e.setFilePath(c.getString(c.getColumnIndex("filepath")));
			e.setPreview(c.getString(c.getColumnIndex("preview")));
			e.setStatus(ChatEntity.SEND_STATUS.fromString(c.getString(c.getColumnIndex("status"))));
			list.add(e);
		}
		// The cursor is closed after all rows have been read.
		c.close();
		return list;
	}

	public int getUnReadCount(String uid, String peer) {
		// read=1 marks a message as unread; upateMessageStatus resets it to 0.
		return count("select count(*) from chat_msg where user=? and reciver=? and read=1", uid, peer);
	}

	/** 回执到达：更新状态，time 非空时换成服务器时间 */
	public void updateMsgStatusAndDate(String uid, String peer, String status, String time, String oldTime) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// With a null time the saved date stays, so the row keeps its old key.
		if (time != null) {
			values.put("date", time);
		}
		// Rows are found by oldTime, the date the message was saved with. After a new time is
		// written, later calls must use that time as the date.
		helper.update("chat_msg", values, "user=? and reciver=? and date=?", new String[] { uid, peer, oldTime });
	}

	/** 将与 peer 的所有消息设为已读 */
	public void upateMessageStatus(String uid, String peer) {
		helper.update("update chat_msg set read=0 where user=? and reciver=?", new String[] { uid, peer });
	}

	public void upateMessageStatus(String uid, String peer, String date, String status) {
		// Sets one message's status, found by its date.
		helper.update("update chat_msg set status=? where user=? and reciver=? and date=?",
				new String[] { status, uid, peer, date });
	}

	/** 清除会话的未读数 */
	public void updateBadgeCount(String uid, String peer) {
		// Only the summary row's count is cleared; the read flags in chat_msg change through
		// upateMessageStatus.
		helper.update("update lastest_chat_msg set badgecount=0 where userid=? and targetID=?",
				new String[] { uid, peer });
	}

	public List<GroupMember> queryGroupMembers(String uid, String room) {
		List<GroupMember> list = new ArrayList<GroupMember>();
		Cursor c = helper.rawQueryquery("select * from chat_group_member where user=? and groupID=?",
				new String[] { uid, room });
		while (c.moveToNext()) {
			GroupMember m = new GroupMember();
			m.setGroupID(c.getString(c.getColumnIndex("groupID")));
			m.setMemberID(c.getString(c.getColumnIndex("memberID")));
			m.setMemberName(c.getString(c.getColumnIndex("membername")));
			m.setMemberImage(c.getString(c.getColumnIndex("memberimage")));
			m.setRole(c.getInt(c.getColumnIndex("role")));
			list.add(m);
		}
		c.close();
		return list;
	}

	/** 保存群成员，已有的同一成员先删除 */
	public void insertGroupMember(String uid, String groupID, String memberID, ContentValues values) {
		// The delete uses the memberID argument, while the inserted row takes its groupID and
		// memberID from values. values must carry the same ids, or an old row remains beside the
		// new one.
		helper.delete("delete from chat_group_member where user=? and groupID=? and memberID=?",
				new String[] { uid, groupID, memberID });
		// values is changed in place: user is added to it.
		values.put("user", uid);
		helper.insert("chat_group_member", values);
	}

	public List<ChatGroup> queryGroups(String uid) {
		List<ChatGroup> list = new ArrayList<ChatGroup>();
		Cursor c = helper.rawQueryquery("select * from chat_group where user=?", new String[] { uid });
		while (c.moveToNext()) {
			ChatGroup g = new ChatGroup();
			g.setGroupID(c.getString(c.getColumnIndex("groupID")));
			g.setGroupName(c.getString(c.getColumnIndex("groupname")));
			list.add(g);
		}
		c.close();
		return list;
	}

	public boolean isMsgAleadlyInDB(String uid, String peer, String date, String content) {
		// Both date and content must match, so the same text at another date counts as a new
		// message.
		return count("select count(*) from chat_msg where user=? and reciver=? and date=? and content=?",
				uid, peer, date, content) > 0;
	}

	public void addFriend(String uid, String jid, String name, int contact) {
		// Deleting first keeps one row per uid and friend, so adding again overwrites the name and
		// contact.
		deleteFriendByUser(uid, jid);
		ContentValues values = new ContentValues();
		values.put("user", uid);
		values.put("frienduser", jid);
		values.put("friendname", name);
		values.put("friendcontact", contact);
		helper.insert("friends_table", values);
	}

	/** 此用户已存的好友申请条数 */
	public int queryCheckMsgByUser(String uid, String user) {
		// Friend requests are the chat_msg rows with chattype 'check' for this peer.
		return count("select count(*) from chat_msg where user=? and reciver=? and chattype='check'", uid, user);
	}

	public void updataFriendContact(String uid, String user, int contact) {
		// The int contact is bound as a string argument.
		helper.update("update friends_table set friendcontact=? where user=? and frienduser=?",
				new String[] { String.valueOf(contact), uid, user });
	}

	public void updataFriendName(String uid, String user, String name) {
		helper.update("update friends_table set friendname=? where user=? and frienduser=?",
				new String[] { name, uid, user });
	}

	public void deleteFriendByUser(String uid, String user) {
		helper.delete("delete from friends_table where user=? and frienduser=?", new String[] { uid, user });
	}

	public void updateFilePath(String uid, String peer, String date, String path) {
		helper.update("update chat_msg set filepath=? where user=? and reciver=? and date=?",
				new String[] { path, uid, peer, date });
	}

	public void cleanMessageBase64(String uid, String peer, String date) {
		// Empties the preview column but keeps the row.
		helper.update("update chat_msg set preview='' where user=? and reciver=? and date=?",
				new String[] { uid, peer, date });
	}

	public void deleteMsgByReciverAndData(String uid, String peer, String date) {
		helper.delete("delete from chat_msg where user=? and reciver=? and date=?", new String[] { uid, peer, date });
	}

	public void deleteMsgByReciver(String uid, String peer) {
		helper.delete("delete from chat_msg where user=? and reciver=?", new String[] { uid, peer });
	}

	public void deleteLastestMessage(String uid, String peer) {
		helper.delete("delete from lastest_chat_msg where userid=? and targetID=?", new String[] { uid, peer });
	}

	/** 写入会话的最新消息，替换旧的一行 */
	public void insertLastestChat(ContentValues values) {
		// values must hold userid and targetID; they key the delete, so each conversation keeps a
		// single summary row.
		deleteLastestMessage(values.getAsString("userid"), values.getAsString("targetID"));
		helper.insert("lastest_chat_msg", values);
	}

	public int chatBadgeTotalCount(String uid) {
		// sum over no rows gives NULL, which ifnull turns into 0.
		return count("select ifnull(sum(badgecount),0) from lastest_chat_msg where userid=?", uid);
	}

	public List<MsgEntity> queryLastestMessage(String uid) {
		List<MsgEntity> list = new ArrayList<MsgEntity>();
		Cursor c = helper.rawQueryquery("select * from lastest_chat_msg where userid=?", new String[] { uid });
		while (c.moveToNext()) {
			// badgecount from the summary row becomes the entity's count; the first argument is
			// left empty.
			MsgEntity m = new MsgEntity("", c.getString(c.getColumnIndex("targetID")),
					c.getString(c.getColumnIndex("username")), c.getString(c.getColumnIndex("content")),
					c.getInt(c.getColumnIndex("badgecount")),
					MsgType.fromString(c.getString(c.getColumnIndex("chattype"))),
					c.getString(c.getColumnIndex("date")));
			m.setNickname(c.getString(c.getColumnIndex("nickname")));
			list.add(m);
		}
		c.close();
		return list;
	}

	private int count(String sql, String... args) {
		Cursor c = helper.rawQueryquery(sql, args);
		// moveToFirst is false when no row comes back, giving 0; the cursor is closed in both
		// cases.
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}
}
