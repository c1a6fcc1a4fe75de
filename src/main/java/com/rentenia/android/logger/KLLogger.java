package com.rentenia.android.logger;

import android.support.annotation.NonNull;

import com.dianping.networklog.Logan;

/**
 * 日志记录
 */
@SuppressWarnings("unused")
public final class KLLogger {

    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static volatile boolean initialized = false;

    public static TagsProvider tagsProvider;

    /**
     * 真正可用的 logger 实例
     */
    public static class LoggerHolder {
        /**
         * Built on first access to the holder, so the sink captures debugMode at that moment; if
         * getInstance runs before initialize, the debug flag stays false for the life of the
         * process.
         */
        public static final KLLogger instance = new KLLogger();

        public static KLLogger get() {
            return instance;
        }
    }


    /**
     * 初始化入口, 只生效一次
     *
     * @param enable   是否允许使用日志, 为 false 时完全不输出
     * @param debug    是否 debug 模式
     * @param provider Tag 提供方
     */
    public static void initialize(boolean enable, boolean debug, TagsProvider provider) {
        // Fast path without locking; initialized is volatile, so a true value also makes the
        // fields written before it visible.
        if (initialized) {
            return;
        }

        synchronized (KLLogger.class) {
            if (initialized) {
                return;
            }

            enabled = enable;
            debugMode = debug;
            tagsProvider = provider;
            // Must stay the last write in the block so readers that see true also see enabled,
            // debugMode and tagsProvider.
            initialized = true;
        }

    }

    public LogSink sink;

    public KLLogger() {
        sink = new LogSink(debugMode);
    }

    public static KLLogger getInstance() {
        return LoggerHolder.get();
    }


    /**
     * 写到网络日志
     *
     * @param logLevel 日志级别
     * @param tags     日志标签
     * @param msgs     日志模板
     * @param params   日志参数
     */
    public void writeLog(int logLevel, String[] tags, @NonNull String msgs, Object... params) {
        // Checked on every call; before initialize runs, enabled keeps its default of true.
        if (!enabled) {
            return;
        }
        if (msgs == null) {
            // The parameter is marked non-null but is still guarded so a null template never
            // reaches the formatter.
            msgs = "NULL MESSAGE";
        }

        String message = LogFormatter.formatWithThrowable(null, msgs, params);
        Logan.w(message, logLevel, tags);
        sink.log(LogSink.Level.I, null, msgs, params);

    }

    /**
     * 记录异常信息
     *
     * @param e         异常，为 null 时, 只记录 msgs 模板中的信息
     * @param logFormat 日志的搜索关键字, 一般为使用者模块的名字
     * @param tagCls    用于定位日志所处源码位置
     * @param msgs      日志模板
     * @param params    日志内容
     */
    public void logTagged(Throwable e, String logFormat, Class tagCls, @NonNull String msgs, Object... params) {
        if (!enabled) {
            return;
        }
        try {
            if (msgs == null) {
                msgs = "NULL MESSAGE";
            }

            final String message = LogFormatter.formatWithThrowable(e, msgs, params);
            if (logFormat != null && logFormat.contains(",")) {
                // Commas are swapped for full-width commas before the tag is passed on, e.g. "a,b"
                // becomes "a，b".
                logFormat = logFormat.replace(",", "，");
            }
            com.dianping.codelog.CodeLogger.error(tagCls, logFormat, message);
            sink.log(LogSink.Level.E, e, msgs, params);
        } catch (Exception ex) {
            String error = String.format("logToRaptor error,original message is %s", msgs);
            sink.log(LogSink.Level.E, ex, error, params);
        }
    }

    /**
     * 记录异常信息
     *
     * @param tr      为 null 不记录 stacktrace, 否则记录
     * @param tag     日志的搜索关键字, 一般为使用者模块的名字
     * @param msgs   日志模板或内容
     * @param params  日志内容
     */
    public void logThrowable(Throwable tr, String tag, @NonNull String msgs, Object... params) {
        // With no throwable, Class.class stands in as the location class.
        logTagged(tr, tag, tr == null ? Class.class : tr.getClass(), msgs, params);
    }


    public void verbose(@NonNull String msgs, Object... params) {
        // Levels 2 and 3 match android.util.Log VERBOSE and DEBUG.
        writeLog(2, null, msgs, params);
    }

    /**
     * 记录调试信息
     *
     * @param msgs   日志模板
     * @param params 日志内容
     */
    public void debug(@NonNull String msgs, Object... params) {
        writeLog(3, null, msgs, params);
    }

    /**
     * 记录异常信息
     *
     * @param e      异常
     * @param msgs   日志模板
     * @param params 日志内容
     */
    public void error(Throwable e, @NonNull String msgs, Object... params) {
        logThrowable(e, null, msgs, params);
    }


}
