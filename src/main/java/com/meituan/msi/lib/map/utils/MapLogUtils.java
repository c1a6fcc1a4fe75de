/*
 * Sends messages tagged "[MSIMap] " to MapLogger at an android.util.Log level, printing and
 * swallowing any exception.
 */
package com.meituan.msi.lib.map.utils;

import android.util.Log;

import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;

public class MapLogUtils {

    public static void logError(String message){
        log(Log.ERROR, message);
    }

    public static void logInfo(String message){
        log(Log.INFO, message);
    }

    public static void log(int level, String message){
        try {
            MapLogger.log(level, "[MSIMap] " + message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
