/*
 * Runs a block on a Closeable and closes it afterwards, returning null instead of throwing when
 * the block fails.
 */
package tv.acfun.core.player.mask.util

import java.io.Closeable

internal inline fun <T : Closeable?, R> T.catchUse(block: (T) -> R): R? {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        return null
    } finally {
        this.closeFinally(exception)
    }
}

internal fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {
    }
    // With no earlier failure, an exception from close propagates to the caller.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // Keeps the block's exception as the primary one.
            cause.addSuppressed(closeException)
        }
}
