/*
 * Maps a network failure Throwable to a negative integer code. JSON parse errors and cancelled IO
 * requests are recognised first. Otherwise the exception's exact class is looked up in a static
 * table of java.net and SSL exception types, and anything unmatched becomes -599. offsetCode
 * shifts a base code by 10000 into a separate positive range.
 */
package com.rentenia.android.network.interceptor;

import com.google.gson.stream.MalformedJsonException;
import com.meituan.android.paladin.PaladinFacade;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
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

import org.json.JSONException;

public class NetworkErrorCodes {
    static {
        PaladinFacade.recordId(2870690861919095L);
    }

    public static final Map<Class, Integer> errorCodes = new HashMap<>();

    static {
        // network
        errorCodes.put(IOException.class, -500);
        errorCodes.put(SocketException.class, -501);
        errorCodes.put(BindException.class, -502);
        errorCodes.put(ConnectException.class, -503);
        errorCodes.put(HttpRetryException.class, -504);
        errorCodes.put(MalformedURLException.class, -505);
        errorCodes.put(NoRouteToHostException.class, -506);
        errorCodes.put(PortUnreachableException.class, -507);
        errorCodes.put(ProtocolException.class, -508);
        errorCodes.put(SocketException.class, -509);
        errorCodes.put(UnknownHostException.class, -510);
        errorCodes.put(UnknownServiceException.class, -511);
        errorCodes.put(URISyntaxException.class, -512);

        // ssl
        errorCodes.put(SSLException.class, -551);
        errorCodes.put(SSLHandshakeException.class, -552);
        errorCodes.put(SSLKeyException.class, -553);
        errorCodes.put(SSLPeerUnverifiedException.class, -554);
        errorCodes.put(SSLProtocolException.class, -555);
    }

    public static int getErrorCode(Throwable err) {
        // This test runs first because MalformedJsonException is itself an IOException, so a JSON
        // error never reaches the cancel test or the table lookup.
        if (err instanceof MalformedJsonException || err instanceof JSONException) {
            return -993;
        } else if (err instanceof IOException && "Canceled".equalsIgnoreCase(err.getMessage())) {
            // 请求被取消
            return -597;
        }
        // The lookup matches the exact class, not by inheritance, so an unlisted subclass of
        // IOException gets -599 rather than -500, while an SSLHandshakeException gets its own
        // -552.
        final Integer code = errorCodes.get(err.getClass());
        return code == null ? -599 : code;
    }

    public static int offsetCode(int baseCode) {
        // For example, -503 becomes 9503 and -599 becomes 9401.
        return baseCode + 10000;
    }
}
