/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.brirevan.teacher;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.brirevan.teacher.permission.JPUSH_MESSAGE";
  }
}
