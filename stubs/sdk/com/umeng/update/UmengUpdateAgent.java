/*
 * Both methods are empty, unlike Umeng's update check.
 */
package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK, which no registry serves: it checks nothing, so the app's
 * own check against its server (version.do) is the one that runs.
 */
public class UmengUpdateAgent {

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
    }
}
