/*
 * Coordinates the chat client's XMPP session on top of XMPPAPIManager. It logs in on a background
 * thread, rejoins stored group rooms, and sends custom IQ packets for room creation, membership
 * changes, leaving and user configuration. It is a process-wide singleton whose only state is
 * logoutDate, a millisecond timestamp string that joinRooms passes, formatted, to each room join.
 * Login is gated by XMPPAPIManager's isNeedToReconnectOF flag, which is cleared while an attempt
 * runs and set again when createAcount reports back.
 */
package com.brirevan.chat.network.utils;

import android.content.Context;
import android.content.Intent;

import com.brirevan.chat.asmack.extensions.ConfigureUserMucIQ;
import com.brirevan.chat.asmack.extensions.CustomCreateRoomIQ;
import com.brirevan.chat.asmack.extensions.LeaveRoomIQ;
import com.brirevan.chat.asmack.extensions.RoomMemberManagerIQ;
import com.brirevan.chat.entity.ChatGroup;
import com.brirevan.chat.utils.MD5;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.database.DBManager;
import com.brirevan.entity.UserEntity;
import com.brirevan.im.Constant;

import java.util.Date;
import java.util.List;

public class XMPPManager {
	private static final String TAG = XMPPManager.class.getName();
	private volatile static XMPPManager sharedManager = null;
	private String logoutDate;

	private XMPPManager() {

	}

	public static XMPPManager getInstance() {
		if (sharedManager == null) {
			synchronized (XMPPManager.class) {
				sharedManager = new XMPPManager();
			}
		}
		return sharedManager;
	}

	public void loginOpenfire(final UserEntity user, final boolean isTeacher) {
		// Returns at once if an attempt is already running (flag false) or the connection is up,
		// so repeated calls do not start parallel logins.
		if (!XMPPAPIManager.getInstance().isNeedToReconnectOF
				|| XMPPAPIManager.getInstance().isConnect()) {
			return;
		}
		// Cleared on the calling thread before the worker starts, so a second call arriving
		// meanwhile sees false and returns.
		XMPPAPIManager.getInstance().isNeedToReconnectOF = false;
		QQ360Log.e(TAG, "loginOpenfire --------------------------");
		new Thread(new Runnable() {

			@Override
			public void run() {
				XMPPAPIManager.getInstance().setLoginUserId(
						user.getUid() + "",isTeacher);
				Intent openfireConnectStart = new Intent(
						Constant.Broadcast.NOTIFY_CONNECT_OPENFIRE_START);
				GlobalContext.getInstance().sendBroadcast(openfireConnectStart);

				String userName = user.getUid() + "";
				// Teacher accounts get a "t" prefix on the login name, so uid 12345678 logs in as
				// "t12345678"; the password is still built from the bare uid.
				if (isTeacher) {
					userName = "t" + userName;
				}
				String userID = user.getUid() + "";
				// The password is the MD5 of characters 2 through 7 of the uid; for uid 12345678
				// that is the MD5 of "345678". A uid shorter than eight digits makes substring
				// throw on this thread.
				String password = MD5.getMD5Str(userID.substring(2, 8));

				XMPPAPIManager.getInstance().createAcount(userName, password,
						user.getUsername(), new XMPPAPIManager.ResponseListener() {

							@Override
							public void response(int resultCode,
									Object responseObject) {
								// Any result, success or failure, re-arms the flag so a later
								// loginOpenfire call can try again.
								XMPPAPIManager.getInstance().isNeedToReconnectOF = true;
							}
						});
			}

		}).start();

	}

	public void sendConfigureMucIQ(ConfigureUserMucIQ configureMucIQ) {
		XMPPAPIManager.getInstance().sendIQPacket(configureMucIQ);
	}

	public void reconnectOpenfire() {
		XMPPAPIManager.getInstance().connectionConfigureNetwork(true);

	}

	/**
	 * Joins every group stored for userID in the local database; a null userID does nothing.
	 */
	public void joinRooms(Context context, String userID, boolean isTeacher) {
		if (userID != null) {
			List<ChatGroup> chatGroups = DBManager.getInstance(context)
					.queryGroups(userID);
			// Without a stored logoutDate the join date is now. Otherwise logoutDate is parsed as
			// epoch milliseconds, and a non-numeric value throws NumberFormatException.
			Date date = new Date();
			if (logoutDate != null) {
				date = new Date(Long.parseLong(logoutDate.trim()));
			}
			for (ChatGroup group : chatGroups) {
				QQ360Log.e("加入群：", group.getGroupName());
				XMPPAPIManager.getInstance().joinRoom(group.getGroupID(),
						DateUtils.ofDateToString(date), isTeacher);
			}
		}
	}

	public void sendCreateCustomRoomIQ(String schoolId, String adminId,
			String adminname, String roomname, String members) {
		CustomCreateRoomIQ createRoomIQ = new CustomCreateRoomIQ();
		createRoomIQ.setSchoolCode(schoolId);
		createRoomIQ.setAdminid(adminId);
		createRoomIQ.setAdminname(adminname);
		createRoomIQ.setRoomname(roomname);
		createRoomIQ.setMembers(members);
		XMPPAPIManager.getInstance().sendIQPacket(createRoomIQ);
	}

	public void sendRoomMemberManagerIQ(String schoolid, String userId,
			String username, String roomId, String type, String members) {
		RoomMemberManagerIQ roomMemberManagerIQ = new RoomMemberManagerIQ();
		roomMemberManagerIQ.setSchoolCode(schoolid);
		roomMemberManagerIQ.setRoomId(roomId);
		roomMemberManagerIQ.setmType(type);
		roomMemberManagerIQ.setMemebes(members);
		roomMemberManagerIQ.setUserid(userId);
		roomMemberManagerIQ.setUsername(username);
		XMPPAPIManager.getInstance().sendIQPacket(roomMemberManagerIQ);
	}

	public void sendLeaveRoomIQ(String schoolid, String roomid, String user,
			String role) {
		LeaveRoomIQ leaveRoomIQ = new LeaveRoomIQ();
		leaveRoomIQ.setSchoolCode(schoolid);
		leaveRoomIQ.setRoomid(roomid);
		leaveRoomIQ.setUserid(user);
		leaveRoomIQ.setRole(role);
		XMPPAPIManager.getInstance().sendIQPacket(leaveRoomIQ);
	}

	public void logoutIM() {
		XMPPAPIManager.getInstance().logout();
	}

	public String getLogoutDate() {
		return logoutDate;
	}

	/**
	 * Expected as epoch milliseconds in text form, since joinRooms parses it with Long.parseLong
	 * after trimming.
	 */
	public void setLogoutDate(String logoutDate) {
		this.logoutDate = logoutDate;
	}

}
