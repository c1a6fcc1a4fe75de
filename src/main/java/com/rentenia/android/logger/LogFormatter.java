package com.rentenia.android.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Set;

/**
 * 日志格式化
 */
public class LogFormatter {

    /**
     * 格式化完整日志内容,
     * 在 {@link #formatWithThrowable(Throwable, String, Object...)} 基础上增加调用堆栈信息与当前线程
     *
     * @param ignoredClasses 需要忽略的调用堆栈类
     * @param tr             异常
     * @param msgs           日志模板
     * @param params         日志内容
     */
    public static String formatFullMessage(Set<String> ignoredClasses, Throwable tr, String msgs, Object... params) {
        StringBuilder sb = new StringBuilder();
        final String caller = findCallerLocation(ignoredClasses);
        // Prefix shape: 【◎From: Foo.bar☞(Foo.java:12) ☰Thread: main】 followed by a newline.
        sb.append("【◎From: ").append(caller).append(" ☰Thread: ").append(Thread.currentThread().getName()).append("】").append('\n');
        sb.append(formatMessage(msgs, params));
        if (tr != null) {
            sb.append('\n').append(stackTraceToString(tr));
        }
        return sb.toString();
    }

    /**
     * 格式化具体日志内容
     */
    public static String formatMessage(String msgs, Object... params) {
        // Without params the template is returned untouched, so quotes and braces are not
        // processed by MessageFormat.
        if (params != null && params.length != 0) {
            try {
                // MessageFormat uses {0}-style placeholders and treats single quotes as escapes,
                // e.g. "id={0}" with 7 gives "id=7".
                msgs = MessageFormat.format(msgs, params);
            } catch (Exception ex) {
                // A bad pattern does not throw; the error text, template and params are kept
                // together in the output.
                msgs = ex.getMessage() + " -> " + "【" + msgs + Arrays.toString(params) + "】";
            }
        }
        return msgs;
    }

    /**
     * 格式化完整日志内容
     *
     * @param tr     异常
     * @param msgs   日志模板
     * @param params 日志内容
     */
    public static String formatWithThrowable(Throwable tr, String msgs, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatMessage(msgs, params));
        if (tr != null) {
            sb.append('\n').append(stackTraceToString(tr));
        }
        return sb.toString();
    }


    /**
     * 堆栈信息转字符串
     *
     * @param tr 异常
     */
    public static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable tr1 = tr;

        // 异常链中含有 UnknownHostException 时不输出堆栈
        while (tr1 != null) {
            // The whole cause chain is checked, so a wrapped UnknownHostException also drops the
            // stack trace.
            if (tr1 instanceof UnknownHostException) {
                return "";
            }
            tr1 = tr1.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * 根据堆栈信息定位调用位置
     *
     * @param ignoredClasses 需要忽略的调用堆栈类
     * @return 调用位置描述, 格式: [类名].[调用方法]☞([文件名]:[行号])
     */
    public static String findCallerLocation(Set<String> ignoredClasses) {
        final StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement e : trace) {
            // ignoredClasses must not be null; the first frame whose class is not listed is
            // reported, including this class unless it is listed.
            if (ignoredClasses.contains(e.getClassName())) {
                continue;
            }
            return simpleClassName(e.getClassName()) + "." + methodDisplayName(e.getMethodName()) + "☞(" + e.getFileName() + ":" + e.getLineNumber() + ")";
        }

        return "EMPTY STACK";
    }

    /**
     * 获取类的简短名字
     *
     * @param fullName 类全名
     * @return 最后一个 . 之后的简短名字
     */
    public static String simpleClassName(String fullName) {
        // A name without a dot gives lastIndexOf -1, so the whole name is returned.
        return fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());
    }

    /**
     * 格式化 lambda 函数名
     * <p>
     * 方法名以 - 开头时视为 lambda 生成的方法, 显示为 {lambda method}
     *
     * @param methodName 普通函数或 lambda 函数名
     * @return 处理后描述
     */
    public static String methodDisplayName(String methodName) {
        return methodName.startsWith("-") ? "{lambda method}" : methodName;
    }
}
