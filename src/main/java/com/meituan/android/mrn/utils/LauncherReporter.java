/*
 * Reports a BadParcelableException raised while launching an activity to the prism-report-mrn
 * channel through BabelLogger. It tags the report with whatever page identity the intent's data
 * URI carries. The bundle name and URL are optional tags, while the exception message is always
 * sent.
 */
package com.meituan.android.mrn.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

public class LauncherReporter {

  public static boolean reportLauncherError(Intent intent, BadParcelableException exception) {
    // A false result means nothing was reported. A true result means one report was built and
    // handed to BabelLogger.
    if (exception == null || intent == null) return false;

    String bundleName = null;
    String url = null;

    //intent
    if(intent.getData() != null) {
      Uri uri = intent.getData();
      String mrnBiz = uri.getQueryParameter("mrn_biz");
      String mrnEntry = uri.getQueryParameter("mrn_entry");
      // A bundle name is formed only when both query parameters are non-empty. For example,
      // mrn_biz=food and mrn_entry=home give "rn_food_home". If either is missing, only the URL is
      // tagged.
      if(!TextUtils.isEmpty(mrnBiz) && !TextUtils.isEmpty(mrnEntry)) {
        bundleName = "rn_"+ mrnBiz + "_" + mrnEntry;
      }
      url = uri.toString();
    }

    //report
    Map<String, Object> reportTags = new HashMap<>();
    // Absent values are left out of the map rather than stored as empty. exceptionMsg is put
    // unconditionally and may be null.
    if(!TextUtils.isEmpty(bundleName)) {
      reportTags.put("bundle_name", bundleName);
    }
    if(!TextUtils.isEmpty(url)) {
      reportTags.put("url", url);
    }
    reportTags.put("exceptionMsg", exception.getMessage());

    BabelLogger.report(new Log.Builder("")
            .tag("MRNLauncherOptionException")
            .optional(reportTags)
            .reportChannel("prism-report-mrn")
            .value(0L)
            .lv4LocalStatus(true)
            .build());

    return true;
  }

  public static void swallowError(Throwable throwable) {
  }
}
