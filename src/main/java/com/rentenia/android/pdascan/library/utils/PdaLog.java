/*
 * Routes library logging through KLLogger under the PdaScan tag: info writes at debug level, and
 * error logs a throwable with the message.
 */
package com.rentenia.android.pdascan.library.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.rentenia.android.logger.KLLogger;

public class PdaLog {
    public static void info(@NonNull String message, Object... args){
        KLLogger.getInstance().writeLog(Log.DEBUG, new String[]{"PdaScan"}, message, args);
    }
    public static void error(Throwable throwable, @NonNull String message, Object... args){
        KLLogger.getInstance().logThrowable(throwable, "PdaScan", message, args);
    }
}
