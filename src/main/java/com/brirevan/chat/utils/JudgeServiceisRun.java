/*
 * Checks whether a service with the given class name appears among the running services.
 */
package com.brirevan.chat.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 判断某个 Service 是否在运行。
 */
public class JudgeServiceisRun {

	public static boolean isRun(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			// className must be the full class name, package included.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
