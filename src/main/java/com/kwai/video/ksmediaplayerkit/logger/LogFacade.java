/*
 * Routes module-tagged messages to one static, replaceable LogSink. Every method drops the message
 * when no sink is set. logDefault and logMessage both forward to the error level.
 */
package com.kwai.video.ksmediaplayerkit.logger;

public class LogFacade {
    public interface LogSink {
        public void info(String module, String msg, Exception e);

        public void error(String module, String msg, Exception e);

        public void warning(String module, String msg, Exception e);
    }

    private static LogSink sink;

    public static void setSink(LogSink _sink) {
        sink = _sink;
    }

    public static void logWarning(String mod, String msg) {
        // Reads the static field into a local once, so a concurrent setSink(null) between the
        // check and the call cannot cause a NullPointerException.
        LogSink current = sink;
        if (current == null) {
            return;
        }

        current.warning(mod, msg, null);
    }

    public static void logInfo(String mod, String msg) {
        LogSink current = sink;
        if (current == null) {
            return;
        }

        current.info(mod, msg, null);
    }


    /**
     * Uses a fixed module name and no exception.
     */
    public static void logDefault(String msg) {
        logError("SLVodKSMediaLogger", msg, null);
    }

    public static void logMessage(String mod, String msg) {
        logError(mod, msg, null);
    }

    public static void logError(String mod, String msg, Exception e) {
        LogSink current = sink;
        if (current == null) {
            return;
        }

        current.error(mod, msg, e);
    }
}
