/*
 * Static helpers over the default SharedPreferences and the package manager: string reads and
 * writes, a login check and the version name. getSpData returns an empty string for a missing key.
 * isLogined treats an empty or missing LOGIN_TOKEN as logged out, so clearing that key through
 * setSpData logs the user out.
 */
package com.lormevio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class Utility {

    public static boolean isLogined(Context context) {
        return !TextUtils.isEmpty(getSpData(context, "LOGIN_TOKEN"));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name instead of null lets callers concatenate the result directly, as
            // AboutActivity does.
            return "";
        }
    }

    public static String getSpData(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    // A null value removes the key.
    public static void setSpData(Context context, String key, String value) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate getSpData sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
