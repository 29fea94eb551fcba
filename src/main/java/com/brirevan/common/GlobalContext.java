/*
 * Keeps the running Application in a static field so code without a Context can reach it.
 */
package com.brirevan.common;

import android.app.Application;

/**
 * The application object, reachable from anywhere through getInstance() once onCreate has run.
 */
public class GlobalContext extends Application {

    private static GlobalContext instance;

    public static GlobalContext getInstance() {
        // This is null until the framework has called onCreate.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
