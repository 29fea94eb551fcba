/*
 * Wraps one Smack XMPP connection for the chat app. It connects, registers or logs in, receives
 * and sends one-to-one and room messages, and keeps the friend roster in step with the local
 * database. createAcount connects if needed and then calls createOrLoginOpenfire, which creates
 * the account or falls back to login when the account exists. login registers the roster packet
 * listener and the chat listener, drains offline messages and sends the available presence. Chat
 * and room messages both go to handleMessage, which turns receipts into send-status broadcasts and
 * turns JSON bodies into stored, broadcast ChatEntity objects. Shared state is the connection, a
 * cached roster and two room maps keyed by room JID; getUser depends on the id stored by
 * setLoginUserId.
 */
package com.brirevan.chat.network.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.chat.asmack.extensions.LoadRoomMemberIQ;
import com.brirevan.chat.asmack.extensions.MessageExtension;
import com.brirevan.chat.asmack.extensions.ReplyMessageExtension;
import com.brirevan.chat.asmack.extensions.SubPresenceExtension;
import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.ChatEntity.MSG_TYPE;
import com.brirevan.chat.entity.ChatEntity.SEND_STATUS;
import com.brirevan.chat.entity.MsgEntity.MsgType;
import com.brirevan.chat.utils.MsgPresistener;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.database.DBManager;
import com.brirevan.im.Constant;
import com.brirevan.im.Constant.Broadcast;
import com.brirevan.im.Constant.IMChatMsgType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XDXMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemStatus;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.json.JSONObject;

public class XMPPAPIManager {
	private static String TAG = XMPPAPIManager.class.getName();// 标记
	/**
	 * Single instance; getInstance builds it on first use and every later call returns the same
	 * object.
	 */
	private static volatile XMPPAPIManager apiManager;// 单例模式，实现本类唯一实例
	/**
	 * Set to true by reconnectingIn and back to false by reconnectionSuccessful.
	 */
	public boolean isReconnecting = false;// 是否重连
	/**
	 * Starts true and is set to true again each time connectToServer fails.
	 */
	public boolean isNeedToReconnectOF = true;// 重连
	/**
	 * Created lazily by connectToServer and reset to null by logout; the next connectToServer then
	 * builds a new one from the cached configure.
	 */
	private XDXMPPConnection connection;// 连接
	/**
	 * Built once on the first connect and reused for every later connection object.
	 */
	private ConnectionConfiguration configure;// 连接配置, ConnectionConfiguration配置类
	private Context context = null;// 上下文
	/**
	 * Built by setChatListener and attached to every chat, both incoming chats through the
	 * ChatManagerListener and outgoing chats in sendMessageToOF. removeAllListenerWithConnection
	 * sets it to null.
	 */
	private MessageListener messageListener;// 消息监听器
	/**
	 * Fetched lazily from the connection by whichever method needs it first; logout sets it to
	 * null so the next access reads the roster of the new connection.
	 */
	private Roster roster;// 好友列表
	/**
	 * Joined rooms keyed by room JID. Every connection-loss path and logout clears it, so a later
	 * joinRoom builds fresh MultiUserChat objects.
	 */
	private HashMap<String, MultiUserChat> mucHashMap;// 群组集合
	/**
	 * Room message listeners keyed by room JID, so a rejoin can swap out the old listener and
	 * logout can detach them all from the connection.
	 */
	private HashMap<String, PacketListener> mucPacketListeners;// 群聊消息监听器集合
	/**
	 * Account id of the signed-in user, used as the owner key in every DBManager and
	 * MsgPresistener call.
	 */
	private String loginUserId;// 用户id
	/**
	 * Same as loginUserId, with "t" in front for teachers; getUser appends the suffix to build the
	 * XMPP user name.
	 */
	private String imUserid;// 用户标识

	static {// 通过java反射 加载重连类
		// Smack's ReconnectionManager registers itself for new connections from its static
		// initializer, so the class is loaded here before any connection exists; if loading fails,
		// it is only logged.
		try {
			QQ360Log.e(TAG, "加载重连类");
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
			QQ360Log.e(TAG, "加载重连类失败:" + e.toString());

		}
	}

	/**
	 * Result codes passed to ConnectionCompleteListener.complete by connectToServer.
	 */
	private static final int CONNECT_FAIL = 0x00;// 连接失败
	private static final int CONNECT_SUCCESS = 0x01;// 连接成功

	/**
	 * status is Constant.RESPONSE_STATUS_SUCESS or RESPONSE_STATUS_FAIL; every call in this class
	 * passes null as data.
	 */
	public static interface ResponseListener {// 回调方法
		public void response(int status, Object data);
	}

	/**
	 * Called only when connectToServer actually attempts a connect; if the connection is already
	 * up, it is not called at all.
	 */
	public static interface ConnectionCompleteListener {
		public void complete(int resultCode);
	}// 服务器连接是否成功的接口

	/**
	 * Created once, on the first connectToServer, and registered after each fresh connect.
	 */
	private DWConnectionListener connectionListener;// 连接监听

	/**
	 * Turns Smack connection events into app broadcasts and resets room state that no longer
	 * matches the server session.
	 */
	private class DWConnectionListener implements ConnectionListener {

		@Override
		public void reconnectionSuccessful() {
			// Cached rooms belong to the old session, so they are dropped and the next joinRoom
			// builds new ones; mucPacketListeners is kept here.
			mucHashMap.clear();
			isReconnecting = false;
			connectionConfigureNetwork(false);
			QQ360Log.e(TAG, "reconnectionSuccessful:" + connection.toString());
			QQ360Log.e(TAG,
					"是否已经连接 reconnectionSuccessful:"
							+ connection.isConnected());
			QQ360Log.e(TAG,
					"是否已经登录 reconnectionSuccessful:"
							+ connection.isAuthenticated());

			// Chat listener and offline retrieval are run again for the new session.
			// getOfflineMessage also sends the available presence, which configure does not send
			// on its own.
			setChatListener();
			getOfflineMessage();

			Intent intent = new Intent(
					Broadcast.NOTIFY_CONNECTION_SUCCESS);
			context.sendBroadcast(intent);
		}

		@Override
		public void reconnectionFailed(Exception exception) {
			QQ360Log.e(TAG, "reconnectionFailed");
			connectionConfigureNetwork(false);
			Intent intent = new Intent(
					Broadcast.NOTIFY_CONNECTION_FAIL);
			context.sendBroadcast(intent);
		}

		@Override
		public void reconnectingIn(int times) {
			// Smack calls this with the seconds left before an attempt, counting down. The
			// broadcast fires once per attempt, when the count reaches 0.
			isReconnecting = true;
			QQ360Log.e(TAG, "reconnectingIn:" + times);
			QQ360Log.e(TAG,
					"是否已经连接 reconnectingIn:" + connection.isConnected());
			QQ360Log.e(TAG,
					"是否已经登录 reconnectingIn:" + connection.isAuthenticated());
			if (times == 0) {
				Intent intent = new Intent(Broadcast.NOTIFY_AUTO_RECONNECTING);
				context.sendBroadcast(intent);
			}
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			QQ360Log.e(TAG, "connectionClosedOnError" + e.toString());
			// Only this exact message text counts as being pushed off by another login; any other
			// error falls to the else branch.
			boolean isConflict = "stream:error (conflict)".equals(
					e.getMessage());
			if (isConflict) {
				QQ360Log.e(TAG,
						"connection.getUser() = " + connection.getUser());
				// logout disconnects and nulls the connection before the kicked-offline broadcast
				// goes out.
				logout();
				Intent intent = new Intent(
						Broadcast.NOTIFY_CRUSH_DOWN_LINE);
				context.sendBroadcast(intent);
			} else {
				Intent intent = new Intent(Broadcast.NOTIFY_CONNECTION_FAIL);
				context.sendBroadcast(intent);
				// Rooms are dropped but mucPacketListeners is kept, so logout can still detach
				// those listeners later.
				mucHashMap.clear();
			}
		}

		@Override
		public void connectionClosed() {
			QQ360Log.e(TAG, "connectionClosed");
			// A plain close clears both room maps, so nothing from this session is reused.
			mucHashMap.clear();
			mucPacketListeners.clear();
			Intent intent = new Intent(
					Broadcast.NOTIFY_CONNECTION_FAIL);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 私有化构造方法，不能用new来创建type对象,保证唯一实例
	 */
	private XMPPAPIManager() {
		// The context comes from GlobalContext and is used for every broadcast and DBManager call.
		context = GlobalContext.getInstance();
		// Smack's Android support is set up before any connection or roster is touched.
		SmackAndroid.init(context);
		mucHashMap = new HashMap<String, MultiUserChat>();
		mucPacketListeners = new HashMap<String, PacketListener>();
		// 设置SubscriptionMode手动处理要求
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
	}

	/**
	 * 获得此唯一实例
	 */
	public static XMPPAPIManager getInstance() {
		// The first caller creates the instance; every later call returns the cached one.
		if (apiManager == null) {
			synchronized (XMPPAPIManager.class) {
				apiManager = new XMPPAPIManager();
			}
		}
		return apiManager;
	}

	/**
	 * 连接xmpp服务器
	 * 
	 * @param listener
	 *            连接是否成功接口回调属性
	 * @return 是否连接成功
	 */
	private boolean connectToServer(ConnectionCompleteListener listener) {
		// Returns true only when this call itself connected. If the connection was already up, it
		// returns false and the listener is not called.
		boolean isConnect = false;
		if (configure == null) {
			configure = new ConnectionConfiguration(
					ConstantURL.IM_SERVER_PATH, ConstantURL.IM_SERVER_PORT, "127.0.0.1");
			// Debug模式
			configure.setDebuggerEnabled(false);
			// With SASL off, login goes through Smack's non-SASL authentication.
			configure.setSASLAuthenticationEnabled(false);
			// 配置自动重连
			configure.setReconnectionAllowed(true);
			// The roster is fetched during login, so getRoster returns filled entries afterwards.
			configure.setRosterLoadedAtLogin(true);
			// No presence is sent at login, so the server holds offline messages until
			// getOfflineMessage fetches them and then sends the available presence itself.
			configure.setSendPresence(false);
		}
		// Reused across calls unless logout has set it to null.
		if (connection == null) {
			connection = new XDXMPPConnection(configure);
		}

		// Chat listeners are removed before reconnecting, so repeated calls do not stack message
		// handlers.
		removeAllListenerWithConnection();
		// 初始化服务器
		try {
			// 连接服务器,并添加监听
			if (connectionListener == null) {
				connectionListener = new DWConnectionListener();
			}
			// 判断是否已经连接服务器
			if (!connection.isConnected()) {
				// 连接服务器
				connection.connect();
				// Smack 3.2.1 takes connection listeners only on a connected connection.
				this.connection.addConnectionListener(connectionListener);
				QQ360Log.e(TAG, "ConnectSuccess:" + connection.toString());
				isConnect = true;
				QQ360Log.e("ServerAPIManager:", "连接服务器成功");
				if (listener != null) {
					listener.complete(CONNECT_SUCCESS);
				}
			}
			// Runs on every call that finds the connection up, including calls where it was
			// already connected.
			if (connection.isConnected()) {
				addPingIQListener();
			}

		} catch (Exception e) {
			// Any exception in the try lands here, including one thrown inside
			// listener.complete(CONNECT_SUCCESS), which runs the whole account and login flow
			// synchronously.
			if (listener != null) {
				listener.complete(CONNECT_FAIL);
			}
			isNeedToReconnectOF = true;
			Intent intent = new Intent(
					Broadcast.NOTIFY_CONNECTION_FAIL);
			context.sendBroadcast(intent);
			QQ360Log.e("ServerAPIManager:", "连接服务器失败" + e.toString());
		}
		return isConnect;
	}

	/**
	 * 设置网络是否可用
	 */
	public void connectionConfigureNetwork(boolean netWifi) {
		// Smack 3.2.1 has no network flag on the configuration: its ReconnectionManager retries
		// on its own.
	}

	/**
	 * 创建帐号
	 */
	public void createAcount(final String username, final String password,
			final String realname, final ResponseListener listener) {
		QQ360Log.e(TAG, "我要登录了 ，快让开");
		// Connects only when needed; on success the callback runs account creation inside
		// connectToServer.
		if (connection == null || !connection.isConnected()) {
			QQ360Log.e(TAG, "未连接到服务器");
			connectToServer(new ConnectionCompleteListener() {
				@Override
				public void complete(int resultCode) {
					if (resultCode == CONNECT_SUCCESS) {
						QQ360Log.e(TAG, "连接服务器成功，开始登录 ");
						createOrLoginOpenfire(username, password, realname,
								listener);
					} else {
						QQ360Log.e(TAG, "连接服务器失败");
						// listener is used here without a null check, so callers have to pass one.
						listener.response(Constant.RESPONSE_STATUS_FAIL, null);
						Intent intent = new Intent(
								Broadcast.NOTIFY_CONNECTION_FAIL);
						intent.putExtra("status",
								Constant.RESPONSE_STATUS_FAIL);
						context.sendBroadcast(intent);
					}
				}
			});
		} else {
			createOrLoginOpenfire(username, password, realname, listener);
		}
	}

	private void createOrLoginOpenfire(final String username,
			final String password, final String realname,
			final ResponseListener listener) {
		AccountManager aManager = connection.getAccountManager();
		try {
			// 设置用户属性
			HashMap<String, String> attri = new HashMap<String, String>();
			// The real name is sent as the account's name attribute when registering.
			attri.put("name", realname);
			// On first use the account is registered and then logged in, so one entry point covers
			// both sign-up and sign-in.
			aManager.createAccount(username, password, attri);
			QQ360Log.e(TAG, "创建账号成功，开始登录");
			login(username, password, listener);
		} catch (XMPPException e) {// 当用户id存在时捕获的异常
			QQ360Log.e(TAG, "创建账号失败" + e.toString());
			// A 409 conflict means the account already exists, so only login runs. Any other
			// failure reports FAIL through a listener that must be non-null.
			if (e.getXMPPError() != null && e.getXMPPError().getCode() == 409) {// 409是当用户id存在的错误提示码
				QQ360Log.e(TAG, "创建账号失败:账号已经存在");
				login(username, password, listener);// 调用登录方法
			} else {
				listener.response(Constant.RESPONSE_STATUS_FAIL, null);
				Intent intent = new Intent(Broadcast.NOTIFY_CONNECTION_FAIL);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 登录,如果已经登录过，则提示
	 * @param username 用户名称
	 * @param password 用户密码
	 * @param listener 监听接口，实现里面的方法，判断返回信息
	 */
	private void login(String username, String password,
			ResponseListener listener) {

		// With no connection, nothing happens and the listener is never called.
		if (connection != null) {
			// If the session is already authenticated and a listener is given, the password login
			// is skipped and only the listeners and offline retrieval run again. With a null
			// listener, this falls to the else branch and login is called again.
			if (connection.isAuthenticated() && listener != null) {
				// 给连接添加好友监听
				addRosterListener();
				// 给连接添加消息接收监听
				setChatListener();
				// 获取离线消息
				getOfflineMessage();
				// 给连接添加在线好友更新列表监听
				addRosterPresenceListener();
				listener.response(Constant.RESPONSE_STATUS_SUCESS, null);

				Intent intent = new Intent(
						Broadcast.NOTIFY_CONNECTION_SUCCESS);
				context.sendBroadcast(intent);
			} else {
				try {

					QQ360Log.e(TAG, "用户:" + connection.getUser());
					// Credentials are checked here; a rejection throws XMPPException and is
					// reported as FAIL below.
					connection.login(username, password);
					QQ360Log.e("ServerAPIManager:",
							"登录服务器成功" + connection.getUser());
					if (listener != null) {
						QQ360Log.e("ServerAPIManager:", "到这里没有问题"
								+ connection.getUser());
						// The caller hears of success before the listeners are installed.
						// setChatListener runs before getOfflineMessage sends the available
						// presence, so live messages sent after that presence find a listener in
						// place.
						listener.response(Constant.RESPONSE_STATUS_SUCESS,
								null);
					}

					// 给连接添加好友监听
					addRosterListener();
					// 给连接添加消息接收监听
					setChatListener();
					// 获取离线消息
					getOfflineMessage();
					// 给连接添加在线好友更新列表监听
					addRosterPresenceListener();

					Intent intent = new Intent(
							Broadcast.NOTIFY_CONNECTION_SUCCESS);
					context.sendBroadcast(intent);

				} catch (XMPPException e) {
					QQ360Log.e("ServerAPIManager:", "1,登录服务器失败" + e.toString());

					if (listener != null) {
						listener.response(Constant.RESPONSE_STATUS_FAIL, null);
					}
					Intent intent = new Intent(
							Broadcast.NOTIFY_CONNECTION_FAIL);
					context.sendBroadcast(intent);
				} catch (Exception e) {
					// Other exceptions are reported only when the connection has dropped; while it
					// is still connected, they pass with no callback and no broadcast.
					if (!(connection != null && connection.isConnected())) {
						QQ360Log.e("ServerAPIManager:", "2,登录服务器失败" + e.toString());

						if (listener != null) {
							listener.response(Constant.RESPONSE_STATUS_FAIL,
									null);
						}
						Intent intent = new Intent(
								Broadcast.NOTIFY_CONNECTION_FAIL);
						context.sendBroadcast(intent);
					}
				}

			}

		}

	}

	/**
	 * 登出xmpp账号
	 */
	public void logout() {
		if (connection != null) {
			// Chat listeners go first, while the connection still exists to reach the ChatManager.
			removeAllListenerWithConnection();
			// Cleared so roster readers fetch it again from the next connection.
			roster = null;
			connection.disconnect();
			if (connection.isSocketClosed()) {
				QQ360Log.e(TAG, "Socket 已经被关掉了");
			} else {
				QQ360Log.e(TAG, "Socket 还没有被关掉");
			}
			// The connection listener is detached, so this connection's later events no longer
			// produce broadcasts.
			connection.removeConnectionListener(connectionListener);
			// Room listeners were registered on this connection through each MultiUserChat, so
			// each one is removed from it individually.
			Iterator<Map.Entry<String, PacketListener>> iter = mucPacketListeners
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, PacketListener> entry = iter.next();
				PacketListener plistener = entry.getValue();
				connection.removePacketListener(plistener);
			}

		}
		mucPacketListeners.clear();
		mucHashMap.clear();
		// The next connectToServer creates a new connection from the kept configure.
		connection = null;
	}

	/**
	 * 移除所有的监听
	 */
	private void removeAllListenerWithConnection() {

		// Only ChatManager listeners are removed. Packet listeners added by addPingIQListener,
		// addRosterListener and the rooms stay attached. connection must be non-null here.
		@SuppressWarnings("unchecked")
		Collection<ChatManagerListener> cmListeners = connection
				.getChatManager().getChatListeners();
		for (ChatManagerListener chatManagerListener : cmListeners) {
			connection.getChatManager().removeChatListener(
					chatManagerListener);
		}
		// Stays null until setChatListener runs again; chats created before then get a null
		// message listener.
		messageListener = null;

	}

	/**
	 * 发送IQ包
	 */
	public void sendIQPacket(Packet packet) {
		// When not connected, the packet is dropped with no error.
		if (connection != null && connection.isConnected()) {
			connection.sendPacket(packet);
		}
	}

	/**
	 * 判断是否连接上服务器
	 * 
	 * @return bool
	 */
	public boolean isConnect() {
		// True only when the socket is connected and the login has completed.
		if (connection != null && connection.isConnected()
				&& connection.isAuthenticated()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取离线消息
	 */
	public void getOfflineMessage() {
		// Offline messages are fetched with the flexible offline protocol before any presence is
		// sent.
		OfflineMessageManager offManager = new OfflineMessageManager(connection);
		try {

			for (Iterator<Message> it = offManager.getMessages(); it.hasNext();) {
				Message message = it.next();
				// Takes the bare JID by cutting at the first "/", which assumes every sender
				// address carries a resource.
				String userString = message.getFrom().substring(0,
						message.getFrom().indexOf("/"));

				String memberid = userString;
				if (message.getType() == Message.Type.groupchat) {
					String from = message.getFrom();
					String[] jids = from.split("/");
					// Room senders may look like "room@conf/u1/x"; splitting gives three parts, so
					// the member is "u1". "room@conf/u1" has only two parts and keeps the room
					// JID.
					if (jids.length >= 3) {
						memberid = jids[1];
					}
				}
				// The date is the time of retrieval, not the original send time.
				ChatEntity chatEntity = new ChatEntity(
						userString, "", memberid, message.getBody(),
						DateUtils.dateToString(new Date()),
						"IN");
				chatEntity.setContentType(MSG_TYPE.TYPE_TEXT);
				chatEntity.setMsgType(MsgType.fromString(String.valueOf(message
						.getType())));
			}
			// Stored messages are deleted on the server only after the loop. If an XMPPException
			// is thrown, the delete is skipped but the available presence is still sent.
			offManager.deleteMessages();
			connection.sendPacket(new Presence(Presence.Type.available));
		} catch (XMPPException e) {
			connection.sendPacket(new Presence(Presence.Type.available));
		}
	}

	/**
	 * 分组
	 */
	public void group(List<RosterEntry> listEntry) {
		// Entries are appended to the caller's list; if null is passed, a local list receives them
		// and the caller gets nothing.
		if (listEntry == null) {
			listEntry = new ArrayList<RosterEntry>();
		}
		QQ360Log.e(TAG, "有没有到这里了啊");

		// Without a connection, the list is left unchanged.
		if (connection == null) {
			QQ360Log.e(TAG, "connection为null");
		} else {
			if (roster == null) {
				roster = connection.getRoster();
			}
			Collection<RosterEntry> collection = roster.getEntries();
			Iterator<RosterEntry> i = collection.iterator();
			while (i.hasNext()) {
				listEntry.add(i.next());
			}
		}
	}

	/**
	 * 根据用户的UserId获取用户的信息
	 * 
	 * @param user
	 * @return userInfo
	 */
	public VCard getUserVCard(String user) {
		// Load failures are swallowed, so an empty VCard comes back for unknown users or on
		// errors.
		VCard vCard = new VCard();
		try {
			vCard.load(connection, user);
		} catch (XMPPException e) {

		}
		return vCard;
	}

	/**
	 * 获取Presence实例
	 * 
	 * @param user
	 *            用户id
	 * @return 实例
	 */
	public Presence getUserPresence(String user) {
		Presence presence;
		if (connection != null) {
			if (roster == null) {
				roster = connection.getRoster();
			}
			presence = roster.getPresence(user);
		} else {
			// Without a connection, a placeholder is returned: unavailable, empty status, priority
			// 1, mode away.
			presence = new Presence(Presence.Type.unavailable, "", 1,
					Presence.Mode.away);
		}
		return presence;

	}

	/**
	 * 心跳监听
	 */
	public void addPingIQListener() {
		// The filter accepts every packet and the instanceof check picks out pings. Each ping is
		// answered with a result IQ sent back to the sender and carrying the same packet ID.
		this.connection.addPacketListener(new PacketListener() {

			@Override
			public void processPacket(Packet packet) {
				if (packet instanceof Ping) {
					Ping ping = new Ping();
					ping.setTo(packet.getFrom());
					ping.setPacketID(packet.getPacketID());
					ping.setType(IQ.Type.RESULT);
					XMPPAPIManager.this.connection.sendPacket(ping);
				}
			}
		}, new PacketTypeFilter(Packet.class));
	}

	/**
	 * 绑定单聊消息监听，收到消息后发送回执并处理消息
	 */
	public void setChatListener() {
		messageListener = new MessageListener() {
			@Override
			public void processMessage(Chat chat, final Message message) {
				// Packets with ID "reply" are themselves receipts, so they are never acknowledged;
				// otherwise two clients would send receipts back and forth without end.
				if (!message.getPacketID().equals("reply")) {
					// 判断是否是离线消息
					DelayInformation delayInfo = (DelayInformation) message
							.getExtension("x", "jabber:x:delay");
					// Delayed (offline) messages get no receipt; only live messages are
					// acknowledged.
					if (delayInfo == null) {
						// 定义回执的方法
						final Message replyMessage = new Message();
						// The receipt swaps from and to and keeps the message type. Its fixed ID
						// "reply" is what handleMessage on the sender side looks for.
						replyMessage.setPacketID("reply");
						replyMessage.setFrom(message.getTo());
						replyMessage.setTo(message.getFrom());
						replyMessage.setType(message.getType());
						// 给回复消息加上特定的回复消息ID字段
						replyMessage.addExtension(new PacketExtension() {

							@Override
							public String toXML() {
								// The original packet ID travels in the reply element. The
								// sender's handleMessage reads it back through
								// ReplyMessageExtension.getId and reports it as MsgID.
								return "<reply xmlns=\"" + ReplyMessageExtension.NAMESPACE + "\" id=\""
										+ StringUtils.escapeForXML(message.getPacketID()) + "\"/>";
							}

							@Override
							public String getNamespace() {
								return ReplyMessageExtension.NAMESPACE;
							}

							@Override
							public String getElementName() {
								return null;
							}
						});
						// 发送回执确认
						connection.sendPacket(replyMessage);
					} else {
						// 离线消息
						QQ360Log.e(TAG, "离线消息");
					}
				}
				// 消息的操作方法
				handleMessage(message);
			}
		};
		// Every chat, whether opened by the peer or created locally, gets the same
		// messageListener, so all one-to-one traffic ends up in handleMessage.
		connection.getChatManager().addChatListener(new ChatManagerListener() {
			public void chatCreated(Chat chat, boolean createdLocally) {
				chat.addMessageListener(messageListener);
			}
		});
	}

	/**
	 * 添加监听，主要是用来监听好友更新状态
	 */
	public void addRosterPresenceListener() {
		// Presence changes are only logged, and the entry callbacks do nothing. Each call adds one
		// more listener.
		if (roster == null) {
			roster = connection.getRoster();
		}
		roster.addRosterListener(new RosterListener() {
			public void entriesAdded(Collection<String> addresses) {

			}

			@Override
			public void entriesUpdated(Collection<String> addresses) {

			}

			@Override
			public void entriesDeleted(Collection<String> addresses) {

			}

			public void presenceChanged(Presence presence) {
				QQ360Log.e(TAG,
						"presenceChanged:" + presence.getFrom() + " "
								+ presence.toString());
			}
		});
	}

	/**
	 * 发送文本消息
	 * 
	 * @param user
	 *            接收者的id
	 * @param msg
	 *            消息内容
	 */
	public void sendMessage(String user, String msg, ChatEntity chatEntity) {

		// The body is sent exactly as given. On arrival, handleMessage reads it as JSON with msg,
		// nickname and msgType keys.
		sendMessageToOF(user, msg,chatEntity);
	}
		
	public void setFileMessage(String user, String contentBody,
			ChatEntity chatEntity) {
		// Same path as sendMessage; the file details are whatever contentBody already holds.
		sendMessageToOF(user, contentBody, chatEntity);
	}

	private void sendMessageToOF(String user, String contentBody,
			ChatEntity chatEntity) {
		ChatManager cManager = this.connection.getChatManager();
		// A new Chat is created on every send, with messageListener attached for any replies in
		// it.
		Chat chat = cManager.createChat(user, this.messageListener);
		try {
			Message msg = new Message();
			msg.setBody(contentBody);
			msg.setTo(user);
			msg.setType(Message.Type.chat);
			// The packet ID is saved on the entity before sending, so a later receipt, whose reply
			// id carries this ID, and the failure broadcast below can both be matched to it.
			chatEntity.setOfMsgID(msg.getPacketID());
			chat.sendMessage(msg);
		} catch (XMPPException e) {
			// On failure the UI gets MsgID, an empty time and FAIL.
			Intent intent = new Intent(Broadcast.MSG_SEND_STATUS);
			intent.putExtra("MsgID", chatEntity.getOfMsgID());
			intent.putExtra("time", "");
			intent.putExtra("status", Constant.RESPONSE_STATUS_FAIL);
			context.sendBroadcast(intent);
		}

	}

	/**
	 * 给聊天室添加消息监听，已有的旧监听会被替换
	 */
	public void addMultiUserChatMessageListener(MultiUserChat muc) {
		// A rejoin replaces the old listener for the same room instead of adding a second one, so
		// each room message is handled once.
		PacketListener oldListener = mucPacketListeners.get(muc.getRoom());
		if (oldListener != null) {
			muc.removeMessageListener(oldListener);
		}
		PacketListener packetListener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Message message = (Message) packet;
				QQ360Log.e(TAG, "接收到群聊消息");
				DelayInformation delayInfo = (DelayInformation) message
						.getExtension("x", "jabber:x:delay");
				// Delayed room history is only logged and is still handled like a live message.
				if (delayInfo != null) {
					QQ360Log.e(TAG, "离线消息----------------------------------");
				}
				handleMessage(message);
			}
		};
		mucPacketListeners.put(muc.getRoom(), packetListener);
		muc.addMessageListener(packetListener);
	}

	private void handleMessage(Message message) {
		// Rooms are joined with getUser() as the nickname, so a room echoes our own messages as
		// "room/" + getUser(). Those echoes are skipped here; the whole nickname must match.
		if (!message.getFrom().endsWith("/" + getUser())) {

			// A receipt becomes a success broadcast. time comes from MessageExtension and MsgID
			// from ReplyMessageExtension, matching the ID sendMessageToOF stored with setOfMsgID.
			if (message.getPacketID().equalsIgnoreCase("reply")) {
				MessageExtension extension = (MessageExtension) message
						.getExtension(MessageExtension.NAMESPACE);
				String longtime = extension.getTime();
				ReplyMessageExtension replyMessageExtension = (ReplyMessageExtension) message
						.getExtension(ReplyMessageExtension.NAMESPACE);
				// 获取回复消息id,以区分是哪条消息
				String msgid = replyMessageExtension.getId();

				Intent intent = new Intent(Broadcast.MSG_SEND_STATUS);
				intent.putExtra("MsgID", msgid);
				intent.putExtra("time", longtime);
				intent.putExtra("status", Constant.RESPONSE_STATUS_SUCESS);
				context.sendBroadcast(intent);

			} else {
				// For "a@b/res", userString is "a@b". For a room sender "room@conf/nick", it is
				// the room JID.
				String from = message.getFrom();
				String userString = from;
				if (from.contains("/")) {
					userString = message.getFrom().substring(0,
							message.getFrom().indexOf("/"));
				}
				// This time is both the stored message date and part of the duplicate check below.
				String longtime = ((MessageExtension) message
						.getExtension(MessageExtension.NAMESPACE)).getTime();
				String msgBody = message.getBody();
				try {

					// A body that is not JSON, or lacks any of these keys, throws; the empty catch
					// at the end then drops the message without notice.
					JSONObject json = new JSONObject(msgBody);
					String msgContent = json.getString("msg");
					String nickname = json.getString("nickname");
					int msgType = json.getInt("msgType");
					// 如果数据库中未存在此条消息，则保存并发送广播

					if (!DBManager.getInstance(context).isMsgAleadlyInDB(
							loginUserId, userString, longtime, msgContent)) {
						// Runs only when no row matches owner, sender, time and content. Room
						// history replayed by joinRoom is therefore not stored twice.
						ChatEntity chatEntity = new ChatEntity();
						String memberid = userString;
						// 设置参数
						String roomname = nickname;
						// For rooms the display name comes from the JSON "room" key, and the
						// member id from the sender address as in getOfflineMessage.
						if (message.getType() == Message.Type.groupchat) {
							String[] jids = from.split("/");
							if (jids.length >= 3) {
								memberid = jids[1];
							}
							roomname = json.getString("room");
						}
						chatEntity.setMemberId(memberid);
						// Only chat and groupchat fill user, name, text, date and direction; other
						// message types leave them unset.
						if (message.getType() == Message.Type.chat) {
							chatEntity.setUser(userString);
							chatEntity.setUserName(nickname);
							chatEntity.setMessage(msgContent);
							chatEntity.setDate(longtime);
							chatEntity.setType("IN");
						} else if (message.getType() == Message.Type.groupchat) {
							chatEntity.setUser(userString);
							chatEntity.setUserName(roomname);
							chatEntity.setMessage(msgContent);
							chatEntity.setDate(longtime);
							chatEntity.setType("IN");
						}
						if (msgType == IMChatMsgType.IMChatMsgTypeText.value()) {
							// 文本
							chatEntity.setContentType(MSG_TYPE.TYPE_TEXT);
						} else if (msgType == IMChatMsgType.IMChatMsgTypeImage
								.value()) {
							// 图片
							String base64 = json.getString("base64");
							// The image URL is kept in the file-name field, the base64 preview is
							// shown inline, and the text becomes a placeholder.
							String imageURL = json.getString("url");
							chatEntity.setPreview(base64);
							chatEntity.setMessage("[图片]");
							chatEntity.setContentType(MSG_TYPE.TYPE_IMAGE);
							chatEntity.setFileName(imageURL);
						} else if (msgType == IMChatMsgType.IMChatMsgTypeFile
								.value()) {
							// 文件
							String filename = json.getString("fname");
							// Files start as undownloaded, with the remote URL stored as the file
							// path.
							String filepath = json.getString("url");
							String filesize = json.getString("filesize");
							chatEntity.setFileName(filename);
							chatEntity.setFileSize(filesize);
							chatEntity.setMessage("[文件]");
							chatEntity.setStatus(SEND_STATUS.undownload);
							chatEntity.setContentType(MSG_TYPE.TYPE_FILE);
							// 保存文件的路径
							chatEntity.setFilePath(filepath);

						} else if (msgType == IMChatMsgType.IMChatMsgTypeAudio
								.value()) {
							// 语音
							chatEntity.setMessage("[语音]");
							// For audio, the "filesize" key holds the duration, and the file name
							// comes from the current time in long form.
							String base64 = json.getString("base64");
							String audiotime = json.getString("filesize");
							chatEntity.setPreview(base64);
							chatEntity
									.setContentType(MSG_TYPE.TYPE_AUDIO);
							chatEntity.setFileName(DateUtils
									.detaildateToLong(new Date()));
							chatEntity.setFileSize(audiotime);
						}
						// The enum name must match the XMPP type text such as "chat" or
						// "groupchat"; if it does not, valueOf throws and the catch drops the
						// message.
						chatEntity.setMsgType(MsgType.valueOf(String
								.valueOf(message.getType())));
						chatEntity.setUnReadCount(1);
						chatEntity.setNickname(nickname);
						// 广播通知接收消息
						Bundle bundle = new Bundle();
						bundle.putParcelable("Msg", chatEntity);
						Intent intent = new Intent(
								Broadcast.NOTIFY_RECIVER_MESSAGE);
						intent.putExtras(bundle);

						// The message is stored before the broadcast, so broadcast receivers can
						// already find it in the database.
						MsgPresistener.savedMessageToDB(context, loginUserId,
								chatEntity, "1");

						context.sendBroadcast(intent);
					}

				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 发送文本消息
	 * 
	 * @param roomJid
	 * @param msg
	 */
	public void sendMultiChatMessage(String roomJid, String msg,
			ChatEntity chatEntity) {
		// Sends through the same room path as sendMultiImageChatMessage; only the caller's body
		// differs.
		sendMucMessageToOF(roomJid, msg, chatEntity);
	}

	/**
	 * 发送图片消息
	 * 
	 * @param roomJid
	 * @param msg
	 */
	public void sendMultiImageChatMessage(String roomJid, String msg,
			ChatEntity chatEntity) {
		sendMucMessageToOF(roomJid, msg, chatEntity);

	}

	private void sendMucMessageToOF(String roomJid, String contentBody,
			ChatEntity chatEntity) {
		// Each send builds a new MultiUserChat for the JID rather than using the one cached in
		// mucHashMap.
		MultiUserChat mChat = new MultiUserChat(this.connection, roomJid);

		try {
			Message msg = new Message();
			msg.setBody(contentBody);
			msg.setTo(roomJid);
			msg.setType(Message.Type.groupchat);
			// from is the same getUser() nickname the room was joined with, which handleMessage
			// uses to skip the room's echo.
			msg.setFrom(getUser());

			// Recorded before sending, for matching the receipt or for the failure broadcast.
			chatEntity.setOfMsgID(msg.getPacketID());

			mChat.sendMessage(msg);
		} catch (XMPPException e) {

			Intent intent = new Intent(Broadcast.MSG_SEND_STATUS);
			intent.putExtra("MsgID", chatEntity.getOfMsgID());
			intent.putExtra("time", "");
			intent.putExtra("status", Constant.RESPONSE_STATUS_FAIL);
			context.sendBroadcast(intent);
		}

	}

	/**
	 * 加入聊天室并添加此聊天室的消息监听
	 * 
	 * @param room
	 *            聊天室ID
	 */
	public void joinRoom(String room, String lastMessageDate, boolean isTeacher) {
		// Does nothing unless connected and authenticated.
		if (isConnect()) {
			MultiUserChat mChat;
			if (mucHashMap.containsKey(room)) {
				mChat = mucHashMap.get(room);
			} else {
				// 创建聊天室
				mChat = new MultiUserChat(this.connection, room);
			}
			try {
				// 判断用户是否已经在这个房间 存在则退出

				if (mChat.isJoined()) {
					// An already joined room is left and joined again, so the history request
					// below is sent anew.
					mChat.leave();
				}
				if (!mChat.isJoined()) {
					// 加入房间
					DiscussionHistory history = new DiscussionHistory();
					// 有上次的时间则获取此后的消息记录，否则获取最近10条
					if (lastMessageDate != null && (lastMessageDate.length() > 0)) {
						// The history starts from lastMessageDate, parsed as a XEP-0082 date
						// string; a bad string throws and the empty catch leaves the room not
						// joined.
						history.setSince(StringUtils.parseXEP0082Date(lastMessageDate));
						// Joins with getUser() as the nickname, no password and a 10000 ms
						// timeout.
						mChat.join(getUser(), null, history, 10000L);
					} else {
						// With no last date, only the 10 most recent stanzas are requested.
						history.setMaxStanzas(10);
						mChat.join(getUser(), null, history, 10000L);
					}

					addMultiUserChatMessageListener(mChat);
					// Cached only after a successful join, so a failed join leaves no entry.
					mucHashMap.put(room, mChat);
					QQ360Log.e(TAG, "join success");
				} else {
					addMultiUserChatMessageListener(mChat);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取聊天室成员
	 */
	public void getRoomMember(String room) {
		// The request goes out only when connected; the member list comes back as a separate IQ.
		LoadRoomMemberIQ lrmIq = new LoadRoomMemberIQ();
		lrmIq.setRoom(room);
		sendIQPacket(lrmIq);
	}

	public void addUser(String frienduser, String name, String groupName,
			int contact) {
		if (roster == null) {
			roster = connection.getRoster();
		}
		if (name == null || name.length() == 0) {
			// With no name given, the name is taken from the existing roster entry, so the user
			// must already be in the roster.
			name = roster.getEntry(frienduser).getName();
		}
		// Existing contacts are filed under the fixed group "我的好友"; new ones go into groupName.
		// acceptRosterRequest passes an empty group.
		if (isExistInRoster(frienduser)) {
			try {
				String[] myfriends = new String[1];
				myfriends[0] = "我的好友";
				// Smack's createEntry also sends a subscription request to the contact.
				roster.createEntry(frienduser, name, myfriends); // 添加好友到“我的好友”分组
				// The contact value is stored locally as given; acceptRosterRequest passes 1.
				DBManager.getInstance(context).addFriend(loginUserId,
						frienduser, name, contact);
				Intent intent = new Intent(Broadcast.HAD_DEAL_ROSTER_REQUEST);
				context.sendBroadcast(intent);
			} catch (Exception e) {

				QQ360Log.e(TAG, "添加好友失败");
			}

		} else {
			try {
				roster.createEntry(frienduser, name, new String[] { groupName }); // 添加好友到相应分组
				DBManager.getInstance(context).addFriend(loginUserId,
						frienduser, name, contact);
				Intent intent = new Intent(Broadcast.HAD_DEAL_ROSTER_REQUEST);
				context.sendBroadcast(intent);
			} catch (Exception e) {
				QQ360Log.e(TAG, "添加好友失败");
			}
		}

	}

	/**
	 * 判断两个用户是否已经再好友关系中
	 * 
	 * @param user
	 * @return
	 */
	private boolean isExistInRoster(String user) {
		if (roster == null) {
			roster = connection.getRoster();
		}
		// True whenever the roster holds an entry for the JID, whatever its subscription state.
		return roster.getEntry(user) != null;
	}

	/**
	 * 先添加各种监听、接收订阅
	 */
	private void addRosterListener() {
		this.connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// The filter already limits this to Presence packets; the branches below handle
				// the four subscription types.
				if (packet instanceof Presence) {
					Presence pr = (Presence) packet;
					String user = pr.getFrom();

					// 判断,处理不同状态信息
					if (pr.getType() == Presence.Type.subscribe) {
						// A request from someone already in the roster is accepted at once,
						// completing a mutual subscription.
						if (isExistInRoster(pr.getFrom())) {
							acceptRosterRequest(pr.getFrom(), "", "");
						} else {
							QQ360Log.e(TAG, "收到好友申请" + user);
							// The requester's display name comes from this extension, which is
							// read without a null check.
							SubPresenceExtension extension = (SubPresenceExtension) pr
									.getExtension(SubPresenceExtension.NAMESPACE_STRING);
							int count = DBManager.getInstance(context)
									.queryCheckMsgByUser(loginUserId, user);
							QQ360Log.e(TAG, "已经在好友申请列表中：" + count);
							// Only the first request from a user is stored and broadcast; later
							// repeats are only logged.
							if (count <= 0) {
								ChatEntity cEntity = new ChatEntity();
								cEntity.setContentType(MSG_TYPE.TYPE_NOT_CHAT);
								cEntity.setDate(DateUtils
										.detaildateToLong(new Date()));
								cEntity.setFileName("");
								cEntity.setFilePath("");
								cEntity.setFileSize("");
								cEntity.setNickname("");
								cEntity.setMessage(extension.getName() + "申请加你为好友");
								cEntity.setMsgType(MsgType.check);
								cEntity.setType("IN");
								cEntity.setUnReadCount(1);
								cEntity.setUser(user);
								cEntity.setNickname("");
								cEntity.setUserName(extension.getName());

								MsgPresistener.savedMessageToDB(context,
										loginUserId, cEntity, "0");

								Intent intent = new Intent(
										Broadcast.NOTIFY_RECIVER_MESSAGE);
								// The entity goes directly as a parcelable extra under "Msg", not
								// in a Bundle as in handleMessage.
								intent.putExtra("Msg", cEntity);
								context.sendBroadcast(intent);
							}
						}
					} else if (pr.getType() == Presence.Type.subscribed) {
						// 修改状态为已添加好友
						DBManager.getInstance(context).updataFriendContact(
								loginUserId, user, 1);
						// The peer accepted, so the local record is set to contact 1 and the UI is
						// told which JID changed.
						Intent intent = new Intent(
								Broadcast.HAD_DEAL_ROSTER_REQUEST);
						intent.putExtra("RosterJid", user);
						context.sendBroadcast(intent);
							
					} else if (pr.getType() == Presence.Type.unsubscribed) {
						QQ360Log.e(TAG, user + "拒绝了我的请求：unsubscribed");
						// The peer refused, so the entry is removed from the roster and the
						// database.
						removeRosterItem(user);
					} else if (pr.getType() == Presence.Type.unsubscribe) {

					}
				}
			}
		}, new PacketTypeFilter(Presence.class));
	}

	/**
	 * 重命名好友信息
	 * 
	 * @param user
	 * @param newName
	 */
	public void renameRosterItem(String user, String newName) {
		if (roster == null) {
			roster = connection.getRoster();
		}
		RosterEntry rosterEntry = roster.getEntry(user);
		// An empty name or an unknown user changes nothing; newName itself must be non-null.
		if (newName.length() <= 0 || rosterEntry == null) {
			QQ360Log.e(TAG, "重命名出错");
			return;
		}
		// Smack sends a roster update for the new name; the local database is changed afterwards.
		rosterEntry.setName(newName);

		DBManager.getInstance(context).updataFriendName(loginUserId, user,
				newName);

	}

	/**
	 * 拒绝添加好友，并删除此联系人
	 * 
	 * @param user
	 */
	public void rejectRosterRequest(final String user) {
		QQ360Log.e(TAG, "拒绝好友请求方法");
		// The unsubscribed presence refuses the request; the roster set with subscription='remove'
		// then deletes the item on the server.
		Presence presence = new Presence(Presence.Type.unsubscribed);
		presence.setTo(user);
		this.connection.sendPacket(presence);
		// 删除好友
		IQ iq = new IQ() {

			@Override
			public String getChildElementXML() {
				return "<query xmlns='jabber:iq:roster'><item jid='" + StringUtils.escapeForXML(user)
						+ "' subscription='remove'/></query>";
			}

		};
		iq.setType(IQ.Type.SET);
		this.connection.sendPacket(iq);

		// The local row is deleted right away; sendPacket does not wait for the server's answer.
		DBManager.getInstance(context).deleteFriendByUser(loginUserId, user);

	}

	/**
	 * 删除该联系人
	 * 
	 * @param user
	 */
	public void removeRosterItem(String user) {
		QQ360Log.e(TAG, "删除联系人方法");
		if (roster == null) {
			roster = connection.getRoster();
		}
		try {
			RosterEntry rosterEntry = roster.getEntry(user);
			// An unknown user is ignored, with no database change and no broadcast.
			if (rosterEntry != null) {
				roster.removeEntry(rosterEntry);
				DBManager.getInstance(context).deleteFriendByUser(loginUserId,
						user);
				Intent broadcastIntent = new Intent(
						Broadcast.HAD_DEAL_ROSTER_REQUEST);
				context.sendBroadcast(broadcastIntent);
			}
		} catch (XMPPException xe) {
			QQ360Log.e(TAG, "删除联系人失败:" + xe.getLocalizedMessage());
		}
	}

	/**
	 * 得到当前好友的状态
	 * 
	 * @param user
	 * @return -1=不在好友列表 0=等待验证 1=已经添加 2=已被删除
	 */
	public int getWaitVerifyState(String user) {
		// Returns 0 when there is no connection, the same value as a pending request.
		int contact = 0;
		if (connection != null) {
			if (roster == null) {
				roster = connection.getRoster();
			}
			RosterEntry entry = roster.getEntry(user);
			if (entry == null) {
				contact = -1;
			} else {
				// 如果得到的ItemStatus是空，而且类型是none的时候就是从好友里删除的情况
				if (entry.getStatus() == null
						&& entry.getType() == ItemType.none) {
					// No status and type none means the contact was removed, so the local row is
					// deleted and 2 is returned.
					DBManager.getInstance(context).deleteFriendByUser(
							loginUserId, user);
					contact = 2;
				} else {
					// A pending subscription gives 0; any other entry, such as type both, gives 1
					// and updates the local contact value.
					if (entry.getStatus() == ItemStatus.SUBSCRIPTION_PENDING) {
						contact = 0;
					} else {
						contact = 1;
						DBManager.getInstance(context).updataFriendContact(
								loginUserId, user, contact);

					}
				}
			}
		}
		return contact;
	}

	/**
	 * 同意添加好友
	 * 
	 * @param user
	 *            接受人
	 */
	public void acceptRosterRequest(String user, String userName,
			String groupname) {
		// Accepts the request, then addUser adds the contact with contact 1, which also sends a
		// request back so both sides subscribe.
		Presence presence = new Presence(Presence.Type.subscribed);
		presence.setTo(user);
		this.connection.sendPacket(presence);
		addUser(user, userName, groupname, 1);

	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId,boolean isTeacher) {
		// Both ids must be set before rooms are joined, since getUser builds from imUserid; for
		// example "42" becomes "t42" for a teacher.
		this.loginUserId = loginUserId;
		imUserid = loginUserId;
		if (isTeacher) {
			imUserid = "t" + loginUserId;
		}
	}

	public String getUser(){
		// Used as the room nickname, as the from address of room messages and in handleMessage's
		// echo check.
		return imUserid + Constant.USER_SUFFIX;
	}

}
