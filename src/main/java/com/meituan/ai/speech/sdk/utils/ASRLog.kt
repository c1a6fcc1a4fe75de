/*
 * Formats log text and always sends it to Logan, but sends it to logcat and CodeLogger only while
 * debugLog is true. debugLog is shared mutable state, changed by setDebugLog and read on every
 * report. reportError passes its text on to reportLogan, which expands MessageFormat placeholders
 * only when arguments are given. Private builders also join a message with a throwable's stack
 * trace or tag it with the current thread name.
 */
package com.meituan.ai.speech.sdk.utils

import android.util.Log
import com.dianping.codelog.CodeLogger
import com.dianping.networklog.Logan
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.MessageFormat

object ASRLog {
    @JvmField
    val TAG = "SpeechAsrLog"
    @JvmField
    var debugLog = true//是否是debug模式

    private fun buildMessage(message: String, vararg args: Any?): String {
        // With no arguments the text is returned untouched, so braces and quotes are never parsed;
        // with arguments, "{0} ok" and "a" give "a ok".
        return if (args.size < 1) {
            message
        } else {
            try {
                // A malformed pattern such as an unclosed brace throws, and the fallback keeps the
                // exception message, the raw text and the argument list.
                MessageFormat.format(message, *args)
            } catch (e: Exception) {
                "${e.message} -> 【${message}${args.contentToString()}】"
            }

        }
    }

    private fun buildMessage(t: Throwable?, message: String?, vararg args: Any?): String {
        val stringBuilder = StringBuilder()
        // A null message is appended as the text null.
        stringBuilder.append(if (message == null) null else buildMessage(message, *args))
        if (t != null) {
            stringBuilder.append('\n')
            // When the cause chain holds an UnknownHostException this adds nothing, leaving only
            // the newline.
            stringBuilder.append(getStackTraceString(t))
        }
        return stringBuilder.toString()
    }

    //error report to Logan; also sent to the code log in debug mode
    fun reportError(tag: Class<*>?, pattern: String?, log: String) {
        if (debugLog) {
            CodeLogger.error(tag, pattern, log);
        }
        // No arguments are passed, so the text reaches Logan unformatted.
        reportLogan(log);
    }

    fun reportLogan(log: String, vararg objects: Any?) {
        val message = buildMessage(log, *objects)
        // runCatching swallows Logan and logcat failures, so reporting never throws to the caller.
        runCatching { Logan.w(message, 3, arrayOf(TAG)) }
        if (debugLog) {
            runCatching { Log.e(TAG, message) }
        }

    }

    private fun buildMessageLog(log: String, vararg args: Any?): String {
        val thread = Thread.currentThread()
        val threadString = thread.name
        val logString = " Log：$log"
        val argsString = if (args.isNotEmpty()) " ，Args：${args.contentToString()}" else ""
        return "【◎Thread: $threadString】$logString$argsString"
    }

    private fun getStackTraceString(tr: Throwable?): String {
        // An UnknownHostException anywhere in the cause chain yields an empty string.
        if (tr == null) return ""
        var t: Throwable? = tr
        while (t != null) {
            if (t is UnknownHostException) return ""
            t = t.cause
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * 是否开启log控制
     */
    fun setDebugLog(enable: Boolean) {
        debugLog = enable

    }


}
