/*
 * Sends each message both to logcat at info level and to the imported logging library, with a
 * fixed marker and the tag placed in front.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.util.Log;

import com.dianping.networklog.Logan;

public class LogUtils2 {

    public static void log(String tag, String message){

        String lastString = "MTVodBusiness_LOG " + tag + " -- message -- " + message;
        Log.i(tag,lastString);
        writeLog(lastString);

    }



    public static void writeLog(String message){

        Logan.w(message,3);

    }




}
