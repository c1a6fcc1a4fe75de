/*
 * Lazily reads and caches the device facts the player uses: display refresh rate, total RAM in
 * bytes and in megabytes, screen size in pixels, and HDR support. Each getter keeps its result in
 * a public static field. It queries the system only while that field is still zero or negative, or
 * for HDR until a check has succeeded, so the first successful read holds for the process.
 * getMemoryMb builds on getTotalMemory, which parses /proc/meminfo when it is given no Context.
 * Failures are swallowed and leave the field unchanged or zero, so a later call retries.
 */
package com.sankuai.meituan.player.vodlibrary.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DeviceDisplayInfo {
    public static float memoryMb;
    /**
     * -1 means "not read yet"; any value of 0 or less makes getRefreshRate query the display
     * again.
     */
    public static float refreshRate = -1f;
    public static boolean hdrSupported;
    /**
     * Both screen getters fill these two fields together, so one successful call caches both
     * dimensions.
     */
    public static int screenHeight, screenWidth;
    /**
     * Total RAM in bytes; 0 means unknown and causes a fresh read on the next getTotalMemory call.
     */
    public static long totalMemory;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only after isHdr() has returned without throwing on API 26 or later.
     */
    public static boolean hdrChecked;

    static {
        PaladinFacade.recordId(-983649653398128293L);
    }

    public static float getRefreshRate(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed for this method, PatchProxy runs it and its result is returned
        // in place of the body. Every method in these files opens with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5262131)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5262131)).floatValue();
        }
        float cachedRate = refreshRate;
        // With no cached rate and a null context, the query is skipped and the stored value is
        // returned, which is -1 before the first successful read.
        if (cachedRate <= 0.0f && context != null) {
            try {
                // If this throws, refreshRate keeps its old value and that value is returned.
                refreshRate = ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay().getRefreshRate();
            } catch (Throwable unused) {
            }
            return refreshRate;
        }
        return cachedRate;
    }

    public static long getTotalMemory(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3678957)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3678957)).longValue();
        }
        long cachedTotal = totalMemory;
        // Unlike the other getters, a null context is not a dead end here: it switches to reading
        // /proc/meminfo.
        if (cachedTotal <= 0) {
            if (context != null) {
                try {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
                    // totalMem is in bytes, for example 4294967296 on a device with 4 GiB.
                    totalMemory = memoryInfo.totalMem;
                } catch (Throwable unused) {
                }
            } else {
                totalMemory = getTotalMemoryFromProc();
            }
        }
        return totalMemory;
    }

    public static float getMemoryMb(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10512149)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10512149)).floatValue();
        }
        float f = memoryMb;
        // getTotalMemory is reached here only with a non-null context, so this path never uses the
        // /proc fallback.
        if (f <= 0.0f && context != null) {
            try {
                // Converts bytes to MiB by dividing by 1024 twice: 4294967296 bytes gives 4096.0.
                // If the total is still 0, the result is 0 and is recomputed on the next call.
                memoryMb = (getTotalMemory(context) * 1.0f) / 1024.0f / 1024.0f;
            } catch (Throwable unused) {
            }
            return memoryMb;
        }
        return f;
    }

    public static int getScreenHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12026385)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12026385)).intValue();
        }
        int i = screenHeight;
        if (i <= 0 && context != null) {
            try {
                // Both dimensions are read at once so that getScreenWidth can return its cached
                // value without another lookup.
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable unused) {
            }
            return screenHeight;
        }
        return i;
    }

    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15901197)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15901197)).intValue();
        }
        // Mirrors getScreenHeight but keys the cache on the width; the height is refreshed in the
        // same step.
        int i = screenWidth;
        if (i <= 0 && context != null) {
            try {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable unused) {
            }
            return screenWidth;
        }
        return i;
    }

    public static long getTotalMemoryFromProc() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        BufferedReader bufferedReader = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2001840)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2001840)).longValue();
        }
        long totalBytes = 0;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo"), "UTF-8"));
            String readLine = bufferedReader.readLine();
            while (true) {
                if (readLine == null) {
                    break;
                }
                // Lines are split on runs of whitespace. For example, "MemTotal:   3817212 kB"
                // becomes ["MemTotal:", "3817212", "kB"] and gives 3817212 * 1024 = 3908825088
                // bytes.
                String[] split = readLine.split("\\s+");
                if ("MemTotal:".equals(split[0])) {
                    // the value in /proc/meminfo is given in kB
                    totalBytes = Integer.parseInt(split[1]) * 1024L;
                    break;
                }
                readLine = bufferedReader.readLine();
            }
        } catch (Exception unused) {
        } finally {
            // The result stays 0 when the file cannot be read or has no MemTotal line; the reader
            // is closed whether or not parsing succeeded.
            IoUtils.closeQuietly(bufferedReader);
        }
        return totalBytes;
    }


    /**
     * hdrChecked hdr只监测一次
     */
    public static boolean isHdrSupported(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10116948)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10116948)).booleanValue();
        }
        // Below API 26 nothing is queried and the default false is returned. Once hdrChecked is
        // set, the cached answer is returned without touching the display.
        if (!hdrChecked && Build.VERSION.SDK_INT >= 26) {
            if (context == null) {
                return false;
            }
            try {
                WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
                windowManager.getDefaultDisplay().getRefreshRate();
                if (Build.VERSION.SDK_INT >= 26) {
                    // hdrChecked is set only after isHdr succeeds, so an exception leaves the
                    // check to be retried on the next call.
                    hdrSupported = windowManager.getDefaultDisplay().isHdr();
                    hdrChecked = true;
                }
            } catch (Throwable unused) {
            }
        }
        return hdrSupported;
    }
}
