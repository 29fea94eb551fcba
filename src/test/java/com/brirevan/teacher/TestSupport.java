/*
 * Prepares each Robolectric test: setUp starts the HTTP and XMPP servers, logs the previous chat
 * session out, then uses reflection to clear the listed static singleton fields and put new loopj
 * clients in place. login goes through the real welcome and login screens, fills in the fields and
 * clicks the button. It then uses waitFor to run the main looper until the loading dialog closes.
 * loginToMain chains login with building MainActivity and fails the test when the login is
 * refused.
 */
package com.brirevan.teacher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brirevan.stub.ApiServer;
import com.brirevan.stub.xmpp.XmppServer;
import com.brirevan.teacher.activity.LoginActivity;
import com.brirevan.teacher.activity.MainActivity;
import com.brirevan.teacher.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Shared by the tests: the stand-in server, a clean app state, waiting, and logging in. */
public class TestSupport {

    /** Singletons that keep the previous test's context or user. */
    private static final String[][] SINGLETONS = {
            {"com.brirevan.data.service.AccountDataService", "manager"},
            {"com.brirevan.database.DataBaseHelper", "mInstance"},
            {"com.brirevan.database.DBManager", "mInstance"},
            {"com.brirevan.chat.network.utils.XMPPAPIManager", "apiManager"},
            {"com.brirevan.chat.network.utils.XMPPManager", "sharedManager"},
    };

    /** The classes that hold a static loopj client. */
    private static final String[] HTTP_CLIENTS = {"com.brirevan.httpclient.APPHttpClient",
            "com.brirevan.httpclient.AvatarHttpClient", "com.brirevan.httpclient.SMSHttpClient",
            "com.brirevan.api.manager.PhotoFileApiManager", "com.brirevan.chat.network.utils.PushHttpClient"};

    /** Starts the API stand-in (once per JVM) and forgets the previous test's singletons. */
    public static void setUp() throws Exception {
        ApiServer.start();
        XmppServer.start();
        // the previous test's chat connection is closed before its manager is forgotten
        com.brirevan.chat.network.utils.XMPPAPIManager.getInstance().logout();
        for (String[] s : SINGLETONS) {
            // Each pair is a class name and a static field name. getDeclaredField finds only
            // fields declared on that class itself, not inherited ones, and a wrong name throws
            // NoSuchFieldException, which fails setUp.
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // The null receiver works only because the field is static; the app finds the field
            // empty afterwards.
            f.set(null, null);
        }
        // a fresh HTTP client each test, so no pooled connection of the previous one is reused
        for (String c : HTTP_CLIENTS) {
            // Every listed class must declare a static field named exactly asyncHttpClient, or
            // setUp fails the same way.
            java.lang.reflect.Field f = Class.forName(c).getDeclaredField("asyncHttpClient");
            f.setAccessible(true);
            f.set(null, new com.loopj.android.http.AsyncHttpClient());
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wall-clock deadline is 10000 ms, so time spent inside condition.call() also counts
        // against it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs the tasks already queued on the main looper, such as callbacks posted
            // from other threads; without it the condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // This is checked after the condition, so a condition that holds returns even past the
            // deadline; on time-out assertTrue throws an AssertionError with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The 20 ms pause gives background threads time to make progress between looper
            // passes, which allows roughly 500 rounds before the time-out.
            Thread.sleep(20);
        }
    }

    /** Today at 15:30:00, an afternoon time. */
    public static long afternoon() {
        // Uses the default time zone and today's date; milliseconds are not set, so the value is
        // 15:30:00 plus whatever 0 to 999 ms the current time had.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 15);
        c.set(java.util.Calendar.MINUTE, 30);
        c.set(java.util.Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /** From the launcher, logs in as the seed teacher and returns the next screen's intent, or null
     * when the login was refused. */
    public static Intent login(String account, String password) throws Exception {
        // setup() takes the activity through create, start, resume and becoming visible; the
        // welcome screen's first started intent is taken next.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The login screen is built with the welcome screen's own intent, so any extras it carried
        // reach LoginActivity.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(account);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        // performClick calls the button's click listener synchronously on the test thread.
        login.findViewById(R.id.loginBtn).performClick();
        // the login's loading dialog closes when the server's answer has been handled
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // Returns null when the login screen started nothing; reading the intent removes it from
        // the shadow's queue.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as the seed teacher (13800000001 / 123456) and opens the main screen. */
    public static ActivityController<MainActivity> loginToMain() throws Exception {
        Intent main = login("13800000001", "123456");
        assertNotNull("login refused", main);
        // The intent comes straight from the login screen; the caller owns the returned controller
        // and drives any further lifecycle steps.
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }
}
