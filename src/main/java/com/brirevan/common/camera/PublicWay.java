/*
 * Process-wide static state: an int that starts at 9 and one shared, mutable list of activities.
 */
package com.brirevan.common.camera;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
  public static int num=9;
  public static List<Activity> activityList = new ArrayList<Activity>();
}
