/*
 * Turns an IOException into one of a fixed set of negative codes, so a failure with no HTTP status
 * can still be passed to retry as an errorCode.
 */
package com.meituan.phoenix.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/** Maps a transport failure to Phoenix's internal (negative) error codes, which StatusChecker approves for retry. */
public class PhoenixErrorCodes {
    public static final int UNKNOWN_HOST = -510;
    public static final int CONNECT = -551;
    public static final int NO_ROUTE = -552;
    public static final int TIMEOUT = -553;
    public static final int INTERRUPTED = -554;
    public static final int SSL = -555;
    public static final int IO = -608;

    public static int fromException(IOException e) {
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT;
        }
        if (e instanceof NoRouteToHostException) {
            return NO_ROUTE;
        }
        // SocketTimeoutException extends InterruptedIOException, so it is tested before the
        // InterruptedIOException check; otherwise a timeout would come back as INTERRUPTED.
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof InterruptedIOException) {
            return INTERRUPTED;
        }
        if (e instanceof SSLException) {
            return SSL;
        }
        // Anything unmatched, such as a plain IOException, falls through to IO.
        return IO;
    }

    /**
     * The code for when no exception is at hand; it equals the fall-through of fromException.
     */
    public static int defaultCode() {
        return IO;
    }
}
