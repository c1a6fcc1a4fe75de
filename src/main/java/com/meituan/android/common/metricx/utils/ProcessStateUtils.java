/*
 * Scans the activity manager's running-process list to answer three questions: whether a named
 * process exists, whether it is in the foreground, and whether no process is. A missing context,
 * service or list is read as an empty list. With an empty list the name lookups answer false and
 * the background check answers true.
 */
package com.meituan.android.common.metricx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/** State of the app's processes as the activity manager reports them. */
public class ProcessStateUtils {

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        return list == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : list;
    }

    private static boolean isForeground(ActivityManager.RunningAppProcessInfo info) {
        // Lower importance numbers mean more visible, so IMPORTANCE_FOREGROUND and anything more
        // important count as foreground.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isProcessAlive(Context context, String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProcessInForeground(Context context, String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (processName.equals(info.processName)) {
                // The first entry with that name decides the result; later entries are never
                // looked at.
                return isForeground(info);
            }
        }
        return false;
    }

    public static boolean isAllProcessesInBackground(Context context) {
        // An empty list, e.g. from a null context, makes this return true.
        for (ActivityManager.RunningAppProcessInfo info : processes(context)) {
            if (isForeground(info)) {
                return false;
            }
        }
        return true;
    }
}
