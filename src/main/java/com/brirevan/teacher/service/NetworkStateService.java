/*
 * onBind returns null, so binding yields no interface; the service can only be started and
 * stopped.
 */
package com.brirevan.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service MainActivity starts with the main screen and stops on exit. It does no work of its
 * own.
 */
public class NetworkStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
