package com.lormevio.funds;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lormevio.fundcx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gjjcx";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.6.0";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String WB_APP_ID = "YOUR_WB_APP_ID";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
  public static final String CONFIG_LONG_TAIL = "false";
  public static final String XIAOMI_APPID = "YOUR_XIAOMI_APPID";
  public static final String XIAOMI_APPKEY = "YOUR_XIAOMI_APPKEY";
}
