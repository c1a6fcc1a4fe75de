/*
 * Reads device facts such as free RAM, free data-partition space, board platform, CPU core count
 * and top CPU frequency. Each getter caches its first result in a static field and returns that
 * value on every later call. The -1 or null starting values mark a field as not yet computed.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static int cachedIntOne = -1;
    private static int cachedIntTwo = -1;
    private static long cachedLongOne = -1;

    private static long availableMemoryCache = -1;
    private static int cpuCoreCount = -1;
    private static double maxCpuFreqMhz = -1;
    private static long cachedLongTwo = -1;
    private static long dataAvailableBytes = -1;
    private static String cachedStringOne = null;
    private static String boardPlatform = null;

    /**
     * Returns -1 when nothing is cached and context is null. Once a value is cached, it is
     * returned even for a null context, and it never reflects later changes in memory use.
     */
    public static long getAvailableMemory(final Context context) {
        long memAvailable = availableMemoryCache;
        if (memAvailable >= 0 || context == null) {
            return memAvailable;
        }
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
        memAvailable = memInfo.availMem;
        return availableMemoryCache = memAvailable;
    }

    /**
     * Only cpu0's cpuinfo_max_freq is read, and that sysfs value is in kHz, so "1800000" becomes
     * 1800.0 MHz.
     */
    public static double getMaxCpuFreqMhz() {
        if(maxCpuFreqMhz >= 0){
            return maxCpuFreqMhz;
        }
        // Setting 0 before reading means a missing or unreadable file caches 0, and the read is
        // never retried.
        maxCpuFreqMhz = 0.;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + "0" + "/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            if (line != null) {
                String res = line.trim();
                if(!"".equals(res.trim()))
                    maxCpuFreqMhz = Double.parseDouble(res.trim()) / 1.0e3;
            }
            reader.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return maxCpuFreqMhz;
    }

    /**
     * Caches the first reading of free space on the data partition; later calls return that byte
     * count unchanged.
     */
    public static long getDataAvailableBytes() {
        long memAvailable = dataAvailableBytes;
        if (memAvailable >= 0 ) {
            return memAvailable;
        }

        memAvailable = getAvailableBytes(Environment.getDataDirectory());
        return dataAvailableBytes = memAvailable;
    }

    /**
     * Free space is the block size times the blocks available to apps, for example 4096 × 1000 =
     * 4,096,000 bytes.
     */
    public static long getAvailableBytes(File root) {
        StatFs stat = new StatFs(root.getPath());
        long availableBlocks = stat.getAvailableBlocksLong();
        return stat.getBlockSizeLong() * availableBlocks;
    }

    public static String getBoardPlatform() {
        if (boardPlatform != null){
            return boardPlatform;
        }

        // This default is kept and cached if reflection fails or the property is unset, so
        // "UNKNOWN" is also never retried.
        String platformName = "UNKNOWN";
        try {
            // SystemProperties is a hidden platform class, so its static get(key, default) is
            // reached by reflection; the receiver passed to invoke is ignored for a static method.
            Class <?> keyClass = Class.forName("android.os.SystemProperties");
            Method method = keyClass.getMethod("get", new Class<?>[] {String.class, String.class});
            platformName = (String) method.invoke(keyClass, new Object[] {"ro.board.platform", "UNKNOWN"});
        } catch (Exception e) {

        }
        boardPlatform = platformName;
        return platformName;
    }

    public static int getCpuCoreCount(){
        if (cpuCoreCount >= 0)
            return cpuCoreCount;

        try{
            File dir = new File("/sys/devices/system/cpu/");
            // Counts entries such as cpu0 through cpu7 as 8 cores, while the filter excludes
            // siblings such as cpufreq and cpuidle.
            File[] files = dir.listFiles(new CpuDirFilter());
            cpuCoreCount = files.length;
        }catch (Exception e){
            e.printStackTrace();
            // If listFiles returns null, reading length throws, and the count falls back to the
            // processors available to the JVM.
            cpuCoreCount = Runtime.getRuntime().availableProcessors();;
        }
        return cpuCoreCount;
    }

    private static class CpuDirFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed by one or more digits
            if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                return true;
            }
            return false;
        }
    }
}
