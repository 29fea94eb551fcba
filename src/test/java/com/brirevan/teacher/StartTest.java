/*
 * Checks the first launch: with no stored user, the welcome screen starts the login screen and
 * finishes itself. On the login screen, the login button is enabled only while both account and
 * password hold text.
 */
package com.brirevan.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brirevan.teacher.activity.LoginActivity;
import com.brirevan.teacher.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithNoStoredUserOpensLoginScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes after starting login, so it does not stay behind the login
        // screen.
        assertTrue(welcome.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View bar = login.getSupportActionBar().getCustomView();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.LoginTitle).getVisibility());
        EditText account = (EditText) login.findViewById(R.id.userNameEditText);
        EditText password = (EditText) login.findViewById(R.id.passwordEditText);
        Button loginBtn = (Button) login.findViewById(R.id.loginBtn);
        assertTrue(login.findViewById(R.id.forgetPWDBtn).isShown());
        // The button starts disabled and is re-evaluated on every edit: account alone keeps it
        // off, adding a password turns it on, and clearing the account turns it off again.
        assertFalse(loginBtn.isEnabled());
        account.setText("13800000001");
        assertFalse(loginBtn.isEnabled());
        password.setText("123456");
        assertTrue(loginBtn.isEnabled());
        account.setText("");
        assertFalse(loginBtn.isEnabled());
    }
}
