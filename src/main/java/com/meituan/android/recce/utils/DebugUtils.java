/*
 * Answers static questions about the app: whether it was built debuggable and whether its process
 * is in the foreground. It also draws an activity's window into a bitmap.
 */
package com.meituan.android.recce.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;

import java.util.List;

/**
 * Debug-build checks (the app's debuggable flag), app foreground state and screenshots for Recce.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebuggable(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * isDebug, isDebugEnabled and isDebugMode all answer the debuggable flag and nothing else.
     */
    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebugEnabled(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    /** Whether this app's process is the foreground one. */
    public static boolean isInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // Without a process list, the app counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Only IMPORTANCE_FOREGROUND counts. A visible or service importance reads as
                // background.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isInBackground(Context context) {
        // Also true when the context is null or no process info is available.
        return !isInForeground(context);
    }

    /** Draws the activity's window into a bitmap. */
    public static Bitmap takeScreenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view is 0 by 0, and createBitmap rejects a zero size, so such a
        // view yields a 1 by 1 bitmap.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        // RGB_565 keeps no alpha and uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
