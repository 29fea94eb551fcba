/*
 * Shows msg as a short toast through the application context from GlobalContext, so no activity is
 * needed.
 */
package com.brirevan.common.view;

import android.widget.Toast;

import com.brirevan.common.GlobalContext;

/**
 * A short toast from the application context.
 */
public class MToast {

    public static void showMessage(String msg) {
        Toast.makeText(GlobalContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
