/*
 * Prefixes each message with "privacy-locate " and sends it to the locate library's LogUtils.
 */
package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.util.LogUtils;

/** Log of the privacy location layer. */
public class LocateLogger {
    public static void log(String msg) {
        LogUtils.log("privacy-locate " + msg);
    }
}
