/*
 * Declares the app's custom message permission name as a string constant.
 */
package com.ralvatro.tableoffice;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ralvatro.tableoffice.permission.JPUSH_MESSAGE";
  }
}
