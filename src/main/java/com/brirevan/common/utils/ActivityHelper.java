/*
 * Tracks the activities registered through addActivity so that finishAllActivity can close them
 * together. initInstance must run before getInstance, which otherwise returns null.
 */
package com.brirevan.common.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that logging out or quitting can close them all.
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityHelper(Application application) {
        this.application = application;
    }

    public static void initInstance(Application application) {
        // Calling this again drops the earlier list along with its activities.
        instance = new ActivityHelper(application);
    }

    public static ActivityHelper getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Entries are removed only by finishAllActivity, so the list keeps even activities that
        // closed on their own.
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
