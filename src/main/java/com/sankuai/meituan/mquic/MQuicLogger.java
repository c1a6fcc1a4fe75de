/*
 * Static logging helpers: debugLog and logWithTag print through Logger2 only while enabled is set,
 * whereas logToLogan always writes to Logan and also prints through Logger2 whenever Logger2
 * reports itself enabled.
 */
package com.sankuai.meituan.mquic;

import com.dianping.networklog.Logan;
import com.dianping.nvtunnelkit.logger.Logger2;

public class MQuicLogger {

    /**
     * Shared switch checked by debugLog and logWithTag; logToLogan does not read it.
     */
    public static boolean enabled = false;

    public static void debugLog(final String msg) {
        if (!enabled) {
            return;
        }
        Logger2.print("", tidTag(msg));
    }

    public static void logWithTag(final String tag, final String msg) {
        if (!enabled) {
            return;
        }
        Logger2.log(formatTag(tag), msg);
    }

    /**
     * Tags with the Java thread id, unlike tidTag, which uses the kernel thread id from
     * android.os.Process.
     */
    public static String threadTag(final String content) {
        String threadId = "" + Thread.currentThread().getId();
        return "" + threadId + "" + content;
    }

    public static String tidTag(final String content) {
        String threadId = "" + android.os.Process.myTid();
        return "" + threadId + "" + content;
    }

    public static void logToLogan(final String tag, final String msg) {
        // Exceptions from formatting or from either logger are swallowed so they do not reach the
        // caller.
        try {
            String formatTag = formatTag(tag);
            if (Logger2.isEnabled()) {
                Logger2.log(formatTag, msg);
            }
            String tagMsg = String.format("", formatTag, threadTag(msg));
            Logan.w(tagMsg, 44);
        } catch (Exception e) {
            // ignore
        }

    }

    public static String formatTag(final String tag) {
        return "" + tag;
    }

}
