/*
 * Logging entry point for the rest of the code: getInstance returns an installed replacement or a
 * DEFAULT whose debug, trace and recordTiming do nothing. Only log, and logAfterOnePiece through
 * it, produce output, and only when RemoteConfig enables logging to Logan, where each message goes
 * out tagged "FFP". describeView builds a readable description of a view for log lines.
 */
package com.meituan.android.common.weaver.impl.utils;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.networklog.Logan;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.GridState;
import com.meituan.android.paladin.PaladinFacade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志输出
 */
public class Logger {
    static {
        PaladinFacade.recordId(-7835016681368577855L);
    }

    public static final Logger DEFAULT = new Logger();

    public static Logger current;

    @NonNull
    public static Logger getInstance() {

        // Reads the field once so that a concurrent reset cannot make this return null.
        Logger logger = current;
        return logger == null ? DEFAULT : logger;
    }

    public static String describeView(View view) {

        if (view == null) {
            return "null";
        }
        StringBuilder msg = new StringBuilder();
        msg.append("view:").append(view.toString());
        Object info = null;
        // Adds a TextView's text or an ImageView's drawable; for any other view info stays null
        // and is appended as "null".
        if (view instanceof TextView) {
            info = ((TextView) view).getText();
        } else if (view instanceof ImageView) {
            info = ((ImageView) view).getDrawable();
        }
        msg.append(", info:").append(info);
        msg.append(", rootView:").append(view.getRootView());
        return msg.toString();
    }

    /**
     * Source-only marker; the constants are plain ints that isLevelEnabled compares against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOG_LEVEL {
        int DEBUG = 1;
        int INFO = 2;
    }

    public void debug(String message) {

    }

    public void trace(Object... message) {

    }

    public void logAfterOnePiece(@NonNull final GridState gridState) {


        if (!isLevelEnabled(LOG_LEVEL.INFO)) {
            return;
        }
        // Invalid grid states are not logged even when INFO is enabled.
        if (!gridState.isValid()) {
            return;
        }
        log("afterOnePiece: resultViewType=", gridState.getResultViewType());
    }

    public boolean isLevelEnabled(int level) {


        // Only INFO can be enabled, and only through remote config; DEBUG and any other value
        // always return false.
        if (level == LOG_LEVEL.INFO) {
            return RemoteConfig.instance.isLogToLoganEnabled();
        }
        return false;
    }

    public void log(Object... message) {


        // Checked before building the string, so disabled logging skips the concatenation. Parts
        // are joined with no separator, so log("a=", 3) writes "a=3".
        if (!RemoteConfig.instance.isLogToLoganEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part: message) {
            sb.append(part);
        }
        writeLog(sb.toString());
    }


    public static void writeLog(String message) {


        // Writes with a fixed numeric type and the single tag "FFP".
        Logan.w(message, 52, new String[] {"FFP"});
    }

    public void recordTiming(int biz, int stat, int status, int timeCost, int count) {

    }
}
