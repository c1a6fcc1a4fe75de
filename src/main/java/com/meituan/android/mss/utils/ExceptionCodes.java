/*
 * Maps a Throwable to a numeric error code. Known cancellation errors are checked first by class
 * and message, then a table keyed by exact exception class, then fallbacks for unmapped,
 * non-Exception and null input.
 */
package com.meituan.android.mss.utils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionCodes {

    /**
     * Lookup is by exact class, not by type hierarchy: an unlisted IOException subclass does not
     * fall back to -500, and -599 applies only to a plain Exception.
     */
    public static Map<Class, Integer> exceptionCodeMap = new HashMap<Class, Integer>() {{
        put(IOException.class, -500);
        put(SocketException.class, -501);
        put(BindException.class, -502);
        put(ConnectException.class, -503);
        put(HttpRetryException.class, -504);
        put(MalformedURLException.class, -505);
        put(NoRouteToHostException.class, -506);
        put(PortUnreachableException.class, -507);
        put(ProtocolException.class, -508);
        put(SocketTimeoutException.class, -509);
        put(UnknownHostException.class, -510);
        put(UnknownServiceException.class, -511);
        put(URISyntaxException.class, -512);
        put(SSLException.class, -551);
        put(SSLHandshakeException.class, -552);
        put(SSLKeyException.class, -553);
        put(SSLPeerUnverifiedException.class, -554);
        put(SSLProtocolException.class, -555);
        put(Exception.class, -599);
        put(ConnectTimeoutException.class, -406);
        put(InterruptedIOException.class, -407);
        put(IllegalArgumentException.class, -417);
        put(IllegalStateException.class, -418);
    }};

    /**
     * These entries are only iterated and compared by class and message, never looked up by key,
     * so the instances act as patterns; each yields -5001, the code UploadManager treats as a
     * cancel.
     */
    public static final Map<Exception, Integer> cancelExceptions = new HashMap<Exception, Integer>() {{
        put(new IOException("Canceled"), -5001);
        put(new IOException("Already canceled"), -5001);
        put(new SocketException("Socket closed"), -5001);
        put(new SocketException("Socket is closed"), -5001);
    }};

    /**
     * Cancel patterns come first, so SocketException("Socket closed") gives -5001 while
     * SocketException("socket closed") falls through to -501. Unmapped RuntimeExceptions give
     * -5011, other unmapped exceptions and non-Exception throwables -5012, and null -5010.
     */
    public static int getErrorCode(Throwable throwable) {
        int code;
        if (throwable instanceof Exception) {
            Exception e = (Exception) throwable;
            for (Exception key : cancelExceptions.keySet()) {
                // A null message never matches a pattern.
                if (e.getClass().equals(key.getClass()) && e.getMessage() != null && e.getMessage().equals(key.getMessage())) {
                    code = cancelExceptions.get(key);
                    return code;
                }
            }
            Integer errorCode = exceptionCodeMap.get(e.getClass());
            if (errorCode == null) {
                if (e instanceof RuntimeException) {
                    code = -5011;
                } else {
                    code = -5012;
                }
            } else {
                code = errorCode;
            }
        } else if (throwable == null) {
            code = -5010;
        } else {
            code = -5012;
        }
        return code;
    }

}
