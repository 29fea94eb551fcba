/*
 * Opens the password recovery screen by inflating its layout; nothing else is set up or handled
 * here.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.teacher.R;

/**
 * 找回密码
 *
 */
public class RecoveryPasswodActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_password);
    }
}
