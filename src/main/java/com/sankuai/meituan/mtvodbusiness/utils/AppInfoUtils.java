/*
 * Reads app and display details from a Context, returning an empty string or 0 for a null context.
 * The two string getters also turn errors into an empty string.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class AppInfoUtils {
  public static final String TAG = AppInfoUtils.class.getName();
  public static String getVersionName(Context context) {
    String versionName = "";
    try {
      // Any Throwable, including a missing package or a null context, leaves the empty default.
      // The platform may also report versionName itself as null.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
      versionName = packageInfo.versionName;
    } catch (Throwable e) {
      Log.e(TAG, "getVersionName: ", e);
    }
    return versionName;
  }

  public static String getPackageName2(Context context) {
    String packageName = "";
    if (context == null) {
      return packageName;
    }
    try {
      // The name is read from the application context, not from the context that was passed in.
      packageName = context.getApplicationContext().getPackageName();
    } catch (Exception e) {
    }
    return packageName;
  }

  public static int getScreenHeight(Context context) {
    if (context == null) {
      return 0;
    }
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getScreenWidth(Context context) {
    if (context == null) {
      return 0;
    }
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
