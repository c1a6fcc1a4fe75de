/*
 * Wraps android.util.Log so every tag gets the "DanmakuMask_" prefix and a throwable's stack trace
 * is appended to the message. Each level function hands the shared log function a lambda that
 * picks the Log priority. The shared function builds the tag and message, and does nothing when
 * KSDanmakuMask.enableLogcat is false.
 */
package tv.acfun.core.player.mask.util

import android.util.Log
import tv.acfun.core.player.mask.KSDanmakuMask

object LogUtils {
    private const val TAG_PREFIX = "DanmakuMask_"
    private fun log(tag: String? = null, msg: String? = null, throwable: Throwable? = null, write: (String?, String) -> Unit) {
        if(!KSDanmakuMask.enableLogcat){
            return
        }
        // A null tag is interpolated as the text "null", giving "DanmakuMask_null".
        val realTag = "$TAG_PREFIX$tag"
        // With both msg and throwable null, the logged message is an empty string.
        val message = StringBuilder().apply {
            msg?.let { append(it) }
            throwable?.let {
                // When there is a message, the newline puts the stack trace on lines of its own
                // below it.
                append("\n")
                append(Log.getStackTraceString(it))
            }
        }.toString()
        write(realTag, message)
    }

    fun d(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        log(tag, msg, throwable) { fixedTag, message ->
            Log.d(fixedTag, message)
        }
    }

    fun e(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        log(tag, msg, throwable) { fixedTag, message ->
            Log.e(fixedTag, message)
        }
    }

    fun i(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        log(tag, msg, throwable) { fixedTag, message ->
            Log.i(fixedTag, message)
        }
    }

    fun v(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        log(tag, msg, throwable) { fixedTag, message ->
            Log.v(fixedTag, message)
        }
    }

    fun w(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        log(tag, msg, throwable) { fixedTag, message ->
            Log.w(fixedTag, message)
        }
    }

}
