/*
 * Chooses the first screen at launch, then closes itself. It opens the main screen only when a
 * user is stored and the logout flag reads false. In every other case it opens the login screen.
 */
package com.brirevan.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.common.utils.LocalConfigManager;
import com.brirevan.data.service.AccountDataService;

/**
 * The launcher: a stored user who has not logged out goes straight to the main screen (which logs
 * in again with the stored account), anyone else to the login screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance() restores the stored user, and sets the context the static calls use.
        boolean storedUser = AccountDataService.getInstance().getLoginUserEntity() != null;
        // The default is true, so when no flag was ever written the user counts as logged out and
        // goes to login.
        boolean loggedOut = LocalConfigManager.readSecureBoolean(this, "key_of_logout_flag", true);
        Intent intent;
        if (storedUser && !loggedOut) {
            intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task instead
            // of stacking a second one on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the launcher off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
