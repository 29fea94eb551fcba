/*
 * Thin wrapper that forwards to View.postOnAnimation, a method that needs API level 16.
 */
package com.brirevan.common.camera;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16) 
public class SDK16 {

 public static void postOnAnimation(View view, Runnable runnable) {
  view.postOnAnimation(runnable);
 }
}
