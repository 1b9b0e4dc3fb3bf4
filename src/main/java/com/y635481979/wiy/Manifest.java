/*
 * Exposes the app-specific JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.y635481979.wiy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.y635481979.wiy.permission.JPUSH_MESSAGE";
  }
}
