/*
 * Drives the teacher app's chat screens under Robolectric against a local XMPP server, with the
 * test logging in as a second client that plays the parent. setUp logs in to MainActivity and
 * waits until the app's XMPP connection is up and its two class groups are stored. Each chat test
 * then opens a peer connection with peer(), whose listener fills the shared got list that
 * received() polls. Messages in both directions carry a JSON body built by body(), and
 * ChatWindowActivity is started by window() and read back through list() and last(). tearDown
 * disconnects the peer, logs the app out and clears XMPPAPIManager's static apiManager, so the
 * next test builds a fresh manager and connection.
 */
package com.brirevan.teacher;

import static com.brirevan.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.chat.activity.ChatWindowActivity;
import com.brirevan.chat.activity.GroupDetalisActivity;
import com.brirevan.chat.activity.ImageShower;
import com.brirevan.chat.activity.PhotoExcessiveActivity;
import com.brirevan.chat.activity.SelectFileActivity;
import com.brirevan.chat.activity.UserInfoActivity;
import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.MsgEntity;
import com.brirevan.chat.network.utils.XMPPAPIManager;
import com.brirevan.chat.utils.MediaManager;
import com.brirevan.chat.utils.MsgPresistener;
import com.brirevan.common.view.BadgeView;
import com.brirevan.common.ConstantURL;
import com.brirevan.database.DBManager;
import com.brirevan.im.Constant;
import com.brirevan.stub.xmpp.XmppServer;
import com.brirevan.teacher.activity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat screens of issue 6 against the XMPP and API stand-ins, with the test as the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatUiTest {

    /**
     * UID is the logged-in teacher's id and the first key of every DBManager query below; ME is
     * the app's JID, the address the peer writes to.
     */
    static final String UID = "10000001", ME = "t10000001@127.0.0.1";
    /**
     * PARENT is the JID the peer ends up with after peer("30001"); ROOM is the class group's room
     * JID.
     */
    static final String PARENT = "30001@127.0.0.1", ROOM = "101@1.127.0.0.1";

    MainActivity main;
    XMPPConnection peer;
    /**
     * The peer's listener thread appends while the test thread iterates in received(), so a
     * copy-on-write list keeps iteration from failing on concurrent adds.
     */
    final List<Message> got = new CopyOnWriteArrayList<Message>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Marks external storage mounted; the voice, image and file tests write their files under
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server has to be listening before loginToMain, which connects the app to it.
        XmppServer.start();
        main = TestSupport.loginToMain().get();
        // Connecting and syncing groups run asynchronously after login; the count of 2 is the
        // number of class groups the conversation list test later expects to see.
        waitFor(() -> XMPPAPIManager.getInstance().isConnect()
                && DBManager.getInstance(main).queryGroups(UID).size() == 2);
    }

    @After
    public void tearDown() {
        // Stays null in tests that never call peer(), such as the history and group details tests.
        if (peer != null) peer.disconnect();
        XMPPAPIManager.getInstance().logout();
        // Clearing the singleton's static field makes the next getInstance() create a new manager
        // instead of reusing this logged-out one.
        ReflectionHelpers.setStaticField(XMPPAPIManager.class, "apiManager", null);
    }

    /** The second chat client: a parent, registered on first use, collecting what it gets. */
    XMPPConnection peer(String name) throws Exception {
        ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", ConstantURL.IM_SERVER_PORT, "127.0.0.1");
        // Plain login with no SASL and no TLS, which is enough for the local server on 127.0.0.1.
        c.setSASLAuthenticationEnabled(false);
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        peer = new XMPPConnection(c);
        peer.connect();
        try {
            // Creating the account throws XMPPException when it can't be made; the exception is
            // ignored and the login below is attempted either way.
            peer.getAccountManager().createAccount(name, "pw");
        } catch (XMPPException taken) {
        }
        peer.login(name, "pw");
        // The PacketTypeFilter passes only Message packets, so the cast in processPacket always
        // holds.
        peer.addPacketListener(new PacketListener() {
            public void processPacket(Packet p) {
                got.add((Message) p);
            }
        }, new PacketTypeFilter(Message.class));
        // Announces the peer as available, which XMPP delivery to a client's resource expects.
        peer.sendPacket(new Presence(Presence.Type.available));
        return peer;
    }

    /**
     * Builds the app's JSON message body; msgType is stored as a string, and kv is read as key,
     * value pairs, so body("x", 2, "n", "", "filesize", "3") adds "filesize":"3" beside msg,
     * msgType "2", nickname and room. An odd-length kv throws ArrayIndexOutOfBoundsException.
     */
    static String body(String msg, int type, String nickname, String room, String... kv) throws Exception {
        JSONObject o = new JSONObject().put("msg", msg).put("msgType", String.valueOf(type))
                .put("nickname", nickname).put("room", room);
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o.toString();
    }

    void send(String to, Message.Type type, String body) {
        Message m = new Message(to, type);
        m.setBody(body);
        peer.sendPacket(m);
    }

    /** The first message the peer got whose body holds the text. */
    Message received(final String text) throws Exception {
        // A one-element array lets the lambda hand the found message back to this method.
        final Message[] m = new Message[1];
        waitFor(() -> {
            // Rescans the whole list on every poll, because messages keep arriving between the
            // polls waitFor makes.
            for (Message x : got) if (x.getBody() != null && x.getBody().contains(text)) m[0] = x;
            return m[0] != null;
        });
        return m[0];
    }

    ChatWindowActivity window(String user, String name, String type) {
        // Carries the extras ChatWindowActivity is opened with: the partner's JID and display
        // name, "chat" or "groupchat", and the logged-in teacher's id and name.
        Intent i = new Intent(main, ChatWindowActivity.class).putExtra("User", user).putExtra("Username", name)
                .putExtra("chattype", type).putExtra("LoginUid", UID).putExtra("LoginUserName", "王老师");
        // setup() runs create, start and resume, so the window is live and registered for incoming
        // messages when it is returned.
        return Robolectric.buildActivity(ChatWindowActivity.class, i).setup().get();
    }

    static ListView list(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.chatListview);
        // Lays out the rows so that getChildAt and findViewById on a row work in the tests.
        shadowOf(l).populateItems();
        return l;
    }

    static ChatEntity last(Activity a) {
        ListView l = list(a);
        // The adapter's last item is the newest message in the window.
        return (ChatEntity) l.getAdapter().getItem(l.getAdapter().getCount() - 1);
    }

    void sendText(ChatWindowActivity w, String text) {
        ((EditText) w.findViewById(R.id.enterEditText)).setText(text);
        w.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void conversationListShowsIncomingMessageWithBadges() throws Exception {
        peer("30001");
        // A text message (msgType 0) from the parent to the teacher, with no room.
        send(ME, Message.Type.chat, body("明天请假", 0, "张大伟", ""));
        final ListView rows = (ListView) main.findViewById(R.id.classCircleListView);
        // Both conditions are polled because the store and the list update separately; the top row
        // must be the parent's conversation before it is read.
        waitFor(() -> DBManager.getInstance(main).chatBadgeTotalCount(UID) == 1
                && PARENT.equals(((MsgEntity) rows.getAdapter().getItem(0)).getUserID())); // the list's refresh follows the store
        shadowOf(rows).populateItems();
        MsgEntity top = (MsgEntity) rows.getAdapter().getItem(0);
        assertEquals("明天请假", top.getContent());
        // One unread message gives a badge of 1, on both the row and the tab.
        assertEquals(1, top.getBadgeCount());
        // the class groups and the service rows stay
        int groups = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((MsgEntity) rows.getAdapter().getItem(i)).getMsgType() == MsgEntity.MsgType.groupchat) groups++;
        assertEquals(2, groups);
        // The tab badge is a private field of MainActivity, reached by reflection.
        BadgeView tab = ReflectionHelpers.getField(main, "badgeView");
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals("1", tab.getText().toString());

        // tapping the row opens the chat and clears both badges
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), open.getComponent().getClassName());
        // Building the chat window is what clears the stored badge; the tab badge then hides once
        // MainActivity refreshes.
        Robolectric.buildActivity(ChatWindowActivity.class, open).setup();
        waitFor(() -> tab.getVisibility() != View.VISIBLE);
        assertEquals(0, DBManager.getInstance(main).chatBadgeTotalCount(UID));
    }

    @Test
    public void oneToOneTextIsSentMarkedByReceiptAndAnswered() throws Exception {
        peer("30001");
        ChatWindowActivity w = window(PARENT, "张大伟", "chat");
        sendText(w, "你好");
        Message out = received("你好");
        assertEquals(Message.Type.chat, out.getType());
        ChatEntity mine = last(w);
        // A sent message stays in sending until a receipt for its packet id arrives.
        assertEquals(ChatEntity.SEND_STATUS.sending, mine.getStatus());
        // the peer's receipt marks it sent, with the server's time
        Message reply = new Message(ME, Message.Type.chat);
        reply.setPacketID("reply");
        final String id = out.getPacketID();
        // The receipt is a message carrying a reply element in the douwong:xmpp:reply namespace
        // whose id attribute is the packet id of the message being confirmed.
        reply.addExtension(new org.jivesoftware.smack.packet.PacketExtension() {
            public String getElementName() { return "reply"; }
            public String getNamespace() { return "douwong:xmpp:reply"; }
            public String toXML() { return "<reply xmlns=\"douwong:xmpp:reply\" id=\"" + id + "\"/>"; }
        });
        peer.sendPacket(reply);
        // The same ChatEntity object in the adapter is updated in place, so polling its status is
        // enough.
        waitFor(() -> mine.getStatus() == ChatEntity.SEND_STATUS.sended);
        // The third argument of queryMessages is the page, where page 1 holds the newest messages.
        assertEquals("sended", DBManager.getInstance(w).queryMessages(UID, PARENT, 1).get(0).getStatus().name());

        // an answer shows in the window, is stored, and gets the app's receipt
        send(ME, Message.Type.chat, body("收到", 0, "张大伟", ""));
        waitFor(() -> "收到".equals(last(w).getMessage()));
        assertEquals("IN", last(w).getType());
        // The sent message and the answer make two stored rows for this conversation.
        assertEquals(2, DBManager.getInstance(w).queryMessages(UID, PARENT, 1).size());
        waitFor(() -> {
            // The app's receipt for the answer reaches the peer as a message whose packet id is
            // "reply".
            for (Message m : got) if ("reply".equals(m.getPacketID())) return true;
            return false;
        });
    }

    @Test
    public void groupTextGoesToTheRoomAndShowsTheSender() throws Exception {
        peer("30001");
        MultiUserChat muc = new MultiUserChat(peer, ROOM);
        // The peer joins under the nickname PARENT; two occupants means the teacher's app is
        // already in the room from login.
        muc.join(PARENT);
        waitFor(() -> muc.getOccupantsCount() == 2);
        ChatWindowActivity w = window(ROOM, "班级群(小一班)", "groupchat");
        sendText(w, "大家好");
        ChatEntity mine = last(w);
        // The window sends to the room as groupchat, not as a one-to-one chat.
        assertEquals(Message.Type.groupchat, received("大家好").getType());
        // the room's receipt marks it sent
        waitFor(() -> mine.getStatus() == ChatEntity.SEND_STATUS.sended);
        assertEquals("sended", DBManager.getInstance(w).queryMessages(UID, ROOM, 1).get(0).getStatus().name());

        // The room name in the body is the group's display name, matching the title the window was
        // opened with.
        send(ROOM, Message.Type.groupchat, body("老师好", 0, "张大伟", "班级群(小一班)"));
        waitFor(() -> "老师好".equals(last(w).getMessage()));
        View row = list(w).getChildAt(list(w).getChildCount() - 1);
        // In group chats each incoming row names its sender from the body's nickname field.
        TextView name = (TextView) row.findViewById(R.id.memberName);
        assertEquals("张大伟", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(2, DBManager.getInstance(w).queryMessages(UID, ROOM, 1).size());
    }

    @Test
    public void voiceIsRecordedSentInlineAndReceivedOnePlays() throws Exception {
        peer("30001");
        ChatWindowActivity w = window(PARENT, "张大伟", "chat");
        // The audio button switches the input bar to the hold-to-record button.
        w.findViewById(R.id.audioBtn).performClick();
        assertEquals(View.VISIBLE, w.findViewById(R.id.recordAudioBtn).getVisibility());
        // a recording released in the cancel area, 10 s in, leaves the next one a full minute
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 2000, 0));
        // Setting the remaining limit to 50 stands for 10 seconds already used out of 60.
        ReflectionHelpers.setField(w, "recordTimeLimit", 50);
        // Releasing at (0, 0) falls in the cancel area, so nothing is sent.
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 2000, 0));
        // The next press resets the limit to a full 60 seconds, not the 50 left from the cancelled
        // one.
        assertEquals(60, (int) ReflectionHelpers.getField(w, "recordTimeLimit"));
        // the recorder's file (the stand-in MediaRecorder writes none)
        String name = ReflectionHelpers.getField(w, "voiceName");
        FileOutputStream f = new FileOutputStream(Constant.Audio_Path + name);
        // Nine bytes: an AMR-style header plus three data bytes, which the sent and received
        // messages below must carry.
        f.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        f.close();
        // Lets time pass between press and release so the recording has a nonzero length.
        SystemClock.sleep(1500);
        // Releasing back at the press point, outside the cancel area, sends the recording.
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 2000, 0));
        JSONObject sent = new JSONObject(received("[语音]").getBody());
        assertEquals("2", sent.getString("msgType"));
        // The file's nine bytes travel inline in the body's base64 field, not as an upload URL.
        assertEquals("IyFBTVIKAQID", sent.getString("base64"));
        assertEquals(2, last(w).getContentType());

        // The incoming voice message carries the same bytes back and a filesize of "3", shown as
        // the duration.
        send(ME, Message.Type.chat, body("[语音]", 2, "张大伟", "", "base64", "IyFBTVIKAQID", "filesize", "3"));
        waitFor(() -> last(w).getType().equals("IN"));
        // Robolectric's MediaPlayer needs media info for each data source before it can prepare;
        // this gives every source 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = list(w).getChildAt(list(w).getChildCount() - 1);
        // The duration label reads the filesize field, so "3" shows as 3''.
        assertEquals("3''", ((TextView) row.findViewById(R.id.attText)).getText().toString());
        row.findViewById(R.id.bubbleLayout).performClick();
        assertTrue(MediaManager.getInstance().isPlay());
        // The received base64 is written to a file holding the original nine bytes.
        assertTrue(new File(last(w).getFilePath()).length() == 9);
        MediaManager.getInstance().stopPlay();
    }

    @Test
    @Config(qualifiers = "w480dp-h854dp")
    public void imageFromGalleryIsUploadedSentAndAReceivedOneOpens() throws Exception {
        peer("30001");
        ChatWindowActivity w = window(PARENT, "张大伟", "chat");
        w.findViewById(R.id.moreFounction).performClick();
        GridView menu = (GridView) w.findViewById(R.id.chatMenugridview);
        assertTrue(menu.isShown());
        shadowOf(menu).populateItems();
        // Menu item 1 opens the gallery picker.
        shadowOf(menu).performItemClick(1);
        Intent gallery = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // the gallery: one picture, its file in the DATA column
        final File photo = new File(Constant.Cache_Path, "picked.jpg");
        photo.getParentFile().mkdirs();
        // Registers a provider for the "media" authority that answers every query with one row
        // holding the photo's path in whatever column is asked for.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[] {photo.getPath()});
                return c;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // A 40 by 30 bitmap saved as JPEG gives the picked file real image content to decode.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Returns a content URI under the "media" authority, so the app's lookup of the file path
        // hits the provider above.
        shadowOf(w).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent excessive = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(PhotoExcessiveActivity.class.getName(), excessive.getComponent().getClassName());
        PhotoExcessiveActivity pe = Robolectric.buildActivity(PhotoExcessiveActivity.class, excessive).setup().get();
        // The preview shows a dialog while it prepares the image; the send button is used only
        // after it closes.
        waitFor(() -> !((android.app.Dialog) ReflectionHelpers.getField(pe, "dialog")).isShowing());
        pe.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(pe.isFinishing()); // only back leaves the preview
        pe.findViewById(R.id.sendBto).performClick();
        // Hands the preview's result back to the chat window as if the preview had returned.
        shadowOf(w).receiveResult(excessive, Activity.RESULT_OK, shadowOf(pe).getResultIntent());
        JSONObject sent = new JSONObject(received("[图片]").getBody());
        assertEquals("1", sent.getString("msgType"));
        // The upload fills url and the body also carries base64 data, so both must be non-empty.
        assertFalse(sent.getString("url").isEmpty());
        assertFalse(sent.getString("base64").isEmpty());

        send(ME, Message.Type.chat, body("[图片]", 1, "张大伟", "", "base64", sent.getString("base64"), "url", sent.getString("url")));
        waitFor(() -> last(w).getType().equals("IN"));
        View row = list(w).getChildAt(list(w).getChildCount() - 1);
        row.findViewById(R.id.bubbleLayout).performClick();
        // Tapping a received image opens ImageShower instead of playing or downloading.
        Intent shower = shadowOf(w).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), shower.getComponent().getClassName());
        // The base64Str extra holds the path of a file written from the message's base64, not the
        // data itself.
        assertTrue(new File(shower.getStringExtra("base64Str")).isFile());
        // the full-size picture is loaded from the message's url
        Robolectric.buildActivity(ImageShower.class, shower).setup();
        // The full image counts as loaded once ImageLoader's memory cache holds a bitmap for the
        // message's url.
        waitFor(() -> !MemoryCacheUtil.findCachedBitmapsForImageUri(sent.getString("url"), ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void fileIsChosenSentAndAReceivedOneDownloads() throws Exception {
        peer("30001");
        ChatWindowActivity w = window(PARENT, "张大伟", "chat");
        File doc = new File(Environment.getExternalStorageDirectory(), "docs/计划.txt");
        doc.getParentFile().mkdirs();
        // The text is 7 characters of 3 UTF-8 bytes each, 21 bytes, matching the "21B" filesize
        // sent back below.
        byte[] bytes = "下周的教学计划".getBytes("UTF-8");
        Files.write(doc.toPath(), bytes);
        w.findViewById(R.id.moreFounction).performClick();
        GridView menu = (GridView) w.findViewById(R.id.chatMenugridview);
        shadowOf(menu).populateItems();
        // Menu item 2 opens the file chooser.
        shadowOf(menu).performItemClick(2);
        Intent choose = shadowOf(w).getNextStartedActivityForResult().intent;
        SelectFileActivity chooser = Robolectric.buildActivity(SelectFileActivity.class, choose).setup().get();
        ListView files = (ListView) chooser.findViewById(R.id.commonListview);
        // The chooser lists plain strings with directories ending in "/", so it steps into docs/
        // first and then picks the file.
        for (String name : new String[] {"docs/", "计划.txt"})
            for (int i = 0; i < files.getAdapter().getCount(); i++)
                if (name.equals(files.getAdapter().getItem(i))) { shadowOf(files).performItemClick(i); break; }
        shadowOf(w).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        JSONObject sent = new JSONObject(received("[文件]").getBody());
        assertEquals("3", sent.getString("msgType"));
        assertEquals("计划.txt", sent.getString("fname"));

        // The incoming file message reuses the url the app uploaded, so downloading fetches the
        // same bytes.
        send(ME, Message.Type.chat, body("[文件]", 3, "张大伟", "", "fname", "计划.txt", "filesize", "21B", "url", sent.getString("url")));
        waitFor(() -> last(w).getType().equals("IN"));
        View row = list(w).getChildAt(list(w).getChildCount() - 1);
        assertEquals("未下载", ((TextView) row.findViewById(R.id.fileStatusText)).getText().toString());
        row.findViewById(R.id.bubbleLayout).performClick();
        // Tapping the bubble starts the download; the entity's status turns to download once the
        // file is saved.
        waitFor(() -> last(w).getStatus() == ChatEntity.SEND_STATUS.download);
        // The row is fetched again because the list re-renders after the status change.
        row = list(w).getChildAt(list(w).getChildCount() - 1);
        assertEquals("已下载", ((TextView) row.findViewById(R.id.fileStatusText)).getText().toString());
        assertEquals("download", DBManager.getInstance(w).queryMessages(UID, PARENT, 1).get(0).getStatus().name());
        // The download lands in Constant.File_Path under the sent file name, with the bytes
        // unchanged.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Constant.File_Path, "计划.txt").toPath()));
    }

    @Test
    public void historyPagesInAtTheTopAndLongPressDeletes() throws Exception {
        // Stores 25 incoming messages m0 to m24, with times rising from 1000000, straight into the
        // database.
        for (int i = 0; i < 25; i++) {
            ChatEntity e = new ChatEntity(PARENT, "张大伟", PARENT, "m" + i, String.valueOf(1000000 + i), "IN");
            e.setMsgType(MsgEntity.MsgType.chat);
            MsgPresistener.savedMessageToDB(main, UID, e, "1");
        }
        ChatWindowActivity w = window(PARENT, "张大伟", "chat");
        ListView l = list(w);
        // A window opens on the newest 20, m5 to m24, so m5 is first.
        assertEquals(20, l.getAdapter().getCount());
        assertEquals("m5", ((ChatEntity) l.getAdapter().getItem(0)).getMessage());
        assertEquals(View.VISIBLE, w.findViewById(R.id.linearlayout).getVisibility());
        l.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The scroll listener loads the older page only on an idle scroll state with the list at
        // the top, which brings in m0 to m4 for 25 rows.
        shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(25, l.getAdapter().getCount());
        assertEquals("m0", ((ChatEntity) l.getAdapter().getItem(0)).getMessage());

        // long press on the newest message, then 删除
        shadowOf(l).populateItems();
        // Position 24 is m24, the newest message.
        l.setSelection(24);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The long click must report it consumed the event, or a normal click would also fire on
        // the bubble.
        assertTrue(l.getChildAt(l.getChildCount() - 1).findViewById(R.id.bubbleLayout).performLongClick()); // no click follows
        // The delete choice is in a popup window, found through the application's latest popup.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_textview).performClick();
        assertEquals(24, l.getAdapter().getCount());
        // Page 1 holds 20 rows and page 2 the rest, so together they count the remaining 24.
        assertEquals(24, DBManager.getInstance(w).queryMessages(UID, PARENT, 1).size()
                + DBManager.getInstance(w).queryMessages(UID, PARENT, 2).size());
        // With m24 deleted, the conversation's latest stored message falls back to m23.
        assertEquals("m23", DBManager.getInstance(w).queryLastestMessage(UID).get(0).getContent());

        // long press on the conversation row deletes the whole conversation
        ListView rows = (ListView) main.findViewById(R.id.classCircleListView);
        // MainActivity refreshes its conversation list on this broadcast.
        main.sendBroadcast(new Intent(Constant.Broadcast.NOTIFY_UPDATE_BADGE_VIEW));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(rows).populateItems();
        assertEquals(PARENT, ((MsgEntity) rows.getAdapter().getItem(0)).getUserID());
        // A true return means the long press consumed the event, so the row click that opens the
        // chat does not fire.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0)); // the row does not open
        // The positive button of the confirmation dialog deletes the conversation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(DBManager.getInstance(w).queryMessages(UID, PARENT, 1).isEmpty());
        assertTrue(DBManager.getInstance(w).queryLastestMessage(UID).isEmpty());
        assertFalse(PARENT.equals(((MsgEntity) rows.getAdapter().getItem(0)).getUserID()));

        // entities with no message type yet go through a parcel
        Parcel p = Parcel.obtain();
        new ChatEntity().writeToParcel(p, 0);
        new MsgEntity().writeToParcel(p, 0);
        p.setDataPosition(0);
        assertNull(ChatEntity.CREATOR.createFromParcel(p).getMsgType());
        assertNull(MsgEntity.CREATOR.createFromParcel(p).getMsgType());
        p.recycle();
    }

    @Test
    public void groupDetailsListMembersAndStoreTheNotificationSetting() throws Exception {
        ChatWindowActivity w = window(ROOM, "班级群(小一班)", "groupchat");
        // The right button of the action bar's custom view opens the group details screen.
        w.getSupportActionBar().getCustomView().findViewById(R.id.rightBtn).performClick();
        Intent details = shadowOf(w).getNextStartedActivity();
        assertEquals(GroupDetalisActivity.class.getName(), details.getComponent().getClassName());
        GroupDetalisActivity g = Robolectric.buildActivity(GroupDetalisActivity.class, details).setup().get();
        GridView grid = (GridView) g.findViewById(R.id.memberListview);
        // Group members are fetched asynchronously and stored before the grid fills.
        waitFor(() -> DBManager.getInstance(g).queryGroupMembers(UID, ROOM).size() > 0);
        TextView reminder = (TextView) g.findViewById(R.id.group_msg_text);
        waitFor(() -> reminder.getText().length() > 0);
        // The default notification setting is to receive messages with a reminder.
        assertEquals("接收消息并提醒", reminder.getText().toString());
        shadowOf(grid).populateItems();
        grid.performItemClick(null, 0, 0);
        Intent info = shadowOf(g).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        // A member tile passes that member's JID to UserInfoActivity.
        assertTrue(info.getStringExtra("user").contains("@"));
        // the owner's add and remove tiles stand for no member
        grid.performItemClick(null, ReflectionHelpers.<List<?>>getField(g, "memberList").size() - 1, 0);
        assertNull(shadowOf(g).getNextStartedActivity());

        g.findViewById(R.id.msg_set_layout).performClick();
        // Item 1 of the setting dialog chooses to receive messages without a reminder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "接收消息但不提醒".equals(reminder.getText().toString()));
        // A second instance built from the same intent must read the stored setting instead of the
        // default.
        GroupDetalisActivity again = Robolectric.buildActivity(GroupDetalisActivity.class, details).setup().get();
        TextView reminder2 = (TextView) again.findViewById(R.id.group_msg_text);
        waitFor(() -> reminder2.getText().length() > 0);
        assertEquals("接收消息但不提醒", reminder2.getText().toString());
    }
}
