/*
 * Holds permission name strings as constants in a nested class, each containing the application
 * id.
 */
package com.lormevio.funds;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.lormevio.fundcx.permission.MIPUSH_RECEIVE";
    public static final String fundcx="getui.permission.GetuiService.com.lormevio.fundcx";
  }
}
