package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/** Process name, main-process checks and ABI of the running process. */
public class ProcessUtils {
    private static volatile String processName;

    public static String getCurrentProcessName() {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        if (name != null && !name.isEmpty()) {
            processName = name;
        }
        return name;
    }

    public static String getCurrentProcessName(Context context) {
        String name = getCurrentProcessName();
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        return info.processName;
                    }
                }
            }
        }
        return name;
    }

    private static String readCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "UTF-8"));
            String line = reader.readLine();
            return line == null ? null : line.trim().replace("\u0000", "");
        } catch (Throwable t) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** True when the current process is the app's main process (named after the package). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        return name != null && name.equals(context.getPackageName());
    }

    /** True when the app's main process is running. */
    public static boolean isMainProcessAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (isMainProcess(context)) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the process runs a 64-bit ABI. */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= 23) {
            return Process.is64Bit();
        }
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0
                && System.getProperty("os.arch", "").contains("64");
    }

    public static void killSelf() {
        Process.killProcess(Process.myPid());
    }
}
