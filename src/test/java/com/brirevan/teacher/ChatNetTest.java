/*
 * Drives the app from its login into the main screen with JUnit and Robolectric, while the test
 * opens its own XMPP connections to the in-process XmppServer to act as the other side of chats.
 * Each test runs TestSupport.setUp first, logs in, and then polls with waitFor until the server's
 * shared static maps (accounts, rooms, sessions), the app's database or a list view shows the
 * expected effect. The helpers read those maps while holding the XmppServer class lock, the same
 * lock the test takes when it edits accounts. Every peer connection is kept in peers so tearDown
 * can disconnect it, whether or not the test passed.
 */
package com.brirevan.teacher;

import static com.brirevan.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.ChatGroup;
import com.brirevan.chat.utils.MD5;
import com.brirevan.common.ConstantURL;
import com.brirevan.database.DBManager;
import com.brirevan.stub.xmpp.XmppServer;
import com.brirevan.teacher.activity.MainActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The network side of chat (issue 6): chat login, kicked off elsewhere, offline messages and
 * friend requests, run from the app's start against the stand-in servers; the test plays the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatNetTest {

    /**
     * The teacher's full chat address, used as the key when inRoom and online look the teacher up
     * in the server's occupant and session maps.
     */
    private static final String TEACHER = "t10000001@127.0.0.1";
    /**
     * A room joined at login; several tests wait for the teacher to be in it as the sign that the
     * chat login has finished.
     */
    private static final String ROOM = "101@1.127.0.0.1";
    /**
     * Filled only by peer and walked in tearDown; JUnit makes a new instance for each test, so it
     * starts empty every time.
     */
    private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        for (XMPPConnection c : peers) c.disconnect();
    }

    @Test
    public void chatLoginRegistersConfiguresRoomsAndJoinsThem() throws Exception {
        // Removing the account under the class lock makes the app's login take the registration
        // path, so the asserts below check what registration stored.
        synchronized (XmppServer.class) {
            XmppServer.accounts.remove(TEACHER);
        }
        TestSupport.loginToMain();
        waitFor(() -> inRoom(ROOM) && inRoom("102@1.127.0.0.1"));
        // registered with the password derived from the uid and the teacher's name
        assertEquals(MD5.getMD5Str("000001"), XmppServer.accounts.get(TEACHER)[0]);
        assertEquals("王老师", XmppServer.accounts.get(TEACHER)[1]);
        // the server's answer to ConfigureUserMucIQ filled chat_group
        List<ChatGroup> groups = DBManager.getInstance(app()).queryGroups("10000001");
        assertEquals(2, groups.size());
        assertEquals("小一班", groups.get(0).getGroupName());
    }

    @Test
    public void secondLoginElsewhereShowsDialogAndReloginTakesTheAccountBack() throws Exception {
        TestSupport.loginToMain();
        waitFor(() -> inRoom(ROOM));
        // Logs in as the teacher's own user from a second connection; the password must match the
        // one the app registered, or this login fails.
        XMPPConnection other = peer("t10000001", MD5.getMD5Str("000001"));
        // Waits until the latest dialog's positive button carries the relogin label, so an
        // unrelated dialog shown earlier does not end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "重新登录".equals(
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // logs in again (the account exists: 409, then login) and joins the rooms again
        waitFor(() -> !other.isConnected() && inRoom(ROOM));
    }

    @Test
    public void messageSentWhileOfflineArrivesAtLogin() throws Exception {
        // Connecting once as the teacher makes sure the account exists before the app starts, so
        // the parent's messages below are held offline for it; the wait then confirms that no
        // teacher session is left.
        peer("t10000001", MD5.getMD5Str("000001")).disconnect();
        waitFor(() -> !online(TEACHER));
        XMPPConnection parent = peer("30001", "pw");
        Message m = new Message(TEACHER, Message.Type.chat);
        m.setBody("{\"msg\":\"明天请假\",\"msgType\":\"0\",\"nickname\":\"张大伟\",\"room\":\"\"}");
        parent.sendPacket(m);
        // Has no type and an empty JSON body; it is held offline as well, and the login must still
        // get as far as the rooms.
        Message typeless = new Message(TEACHER);
        typeless.setBody("{}");
        parent.sendPacket(typeless);
        TestSupport.loginToMain();
        waitFor(() -> inRoom(ROOM)); // a typeless message kept offline still lets the login finish
        // Polls for one stored message in the parent's conversation; the badge total of 1 below
        // means only one unread message was counted.
        waitFor(() -> !DBManager.getInstance(app()).queryMessages("10000001", "30001@127.0.0.1", 1).isEmpty());
        ChatEntity got = DBManager.getInstance(app()).queryMessages("10000001", "30001@127.0.0.1", 1).get(0);
        assertEquals("明天请假", got.getMessage());
        assertEquals(1, DBManager.getInstance(app()).chatBadgeTotalCount("10000001"));
    }

    @Test
    public void friendRequestShowsItsRow() throws Exception {
        ActivityController<MainActivity> main = TestSupport.loginToMain();
        waitFor(() -> inRoom(ROOM));
        XMPPConnection parent = peer("30002", "pw");
        // The friend request travels as a subscribe presence, and the row text is built from the
        // nickname carried in the extension.
        Presence request = new Presence(Presence.Type.subscribe);
        request.setTo(TEACHER);
        // The element name and namespace returned here must match the markup that toXML writes.
        request.addExtension(new PacketExtension() {
            public String getElementName() {
                return "name";
            }

            public String getNamespace() {
                return "user:nickname:name";
            }

            public String toXML() {
                return "<name xmlns=\"user:nickname:name\" value=\"李丽\"/>";
            }
        });
        parent.sendPacket(request);
        ListView list = (ListView) main.get().findViewById(R.id.classCircleListView);
        waitFor(() -> rows(list).contains("李丽申请加你为好友"));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A second chat client on the stand-in (registered on first use). */
    private XMPPConnection peer(String user, String password) throws Exception {
        // Uses the same host and port as the app; with SASL turned off, login goes through
        // non-SASL authentication.
        ConnectionConfiguration config = new ConnectionConfiguration(ConstantURL.IM_SERVER_PATH,
                ConstantURL.IM_SERVER_PORT, "127.0.0.1");
        config.setSASLAuthenticationEnabled(false);
        XMPPConnection c = new XMPPConnection(config);
        c.connect();
        // Recorded before account creation and login, so the connection is still disconnected in
        // tearDown if either of them throws.
        peers.add(c);
        try {
            // Throws XMPPException when the user already exists, which is also the case for the
            // teacher account the app registers itself; the error is ignored and login follows.
            c.getAccountManager().createAccount(user, password);
        } catch (XMPPException taken) {
            // registered by an earlier test
        }
        c.login(user, password);
        return c;
    }

    private static boolean inRoom(String room) {
        synchronized (XmppServer.class) {
            // Null until someone has joined that room.
            XmppServer.Room r = XmppServer.rooms.get(room);
            return r != null && r.occupants.containsKey(TEACHER);
        }
    }

    private static boolean online(String user) {
        synchronized (XmppServer.class) {
            // A user counts as online only with at least one open session; an empty entry means
            // all of its connections have closed.
            return XmppServer.sessions.containsKey(user) && !XmppServer.sessions.get(user).isEmpty();
        }
    }

    /** The conversation rows as "user id:content". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row fresh with no recycled view, so the result reflects the adapter's
            // data at call time even if the list has never been laid out.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.contentText)).getText().toString());
        }
        return rows;
    }
}
