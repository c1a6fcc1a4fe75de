/*
 * Signs requests with HMAC-SHA1. buildAuthorization passes method, uri and date to String.format
 * to build the string to sign, signs it with getDefaultKey, and joins the configured app id and
 * the Base64 signature with a colon. getDefaultKey picks its encoded key by whether the login
 * server environment is PROD or ST. getGmtDate supplies an English, GMT-based date string.
 */
package com.meituan.ssologin.utils;

import android.util.Base64;

import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.ServerEnvironment;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {
    /**
     * Decodes with Base64.DEFAULT and builds the String in the platform charset. Malformed input
     * makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static String base64Decode(String param) {
        byte[] b64Bytes = Base64.decode(param, Base64.DEFAULT);
        return new String(b64Bytes);
    }

    /**
     * A null key or message returns null before any crypto. Otherwise the 20-byte HMAC-SHA1 is
     * Base64-encoded without line breaks into exactly 28 characters, since 20 bytes pad to 7
     * groups of 4.
     */
    public static String hmacSha1Base64(String keyStr, String param) {
        if (param == null || keyStr == null) {
            return null;
        }
        try {
            SecretKeySpec signingKey = new SecretKeySpec(keyStr.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(param.getBytes());
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            LogUtils2.logException(e);
        } catch (InvalidKeyException e) {
            LogUtils2.logException(e);
        } catch (IllegalArgumentException e) {
            // an empty key (this build's key string is blank) is refused by SecretKeySpec itself
            LogUtils2.logException(e);
        }
        return null;
    }

    public static String getGmtDate() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // The pattern leaves day of month unpadded and uses 24-hour hours.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }

    public static String getDefaultKey() {

        if (isProdOrStaging()) {
            return base64Decode("");
        }
        return base64Decode("");
    }

    public static String buildAuthorization(String method, String uri, String date) {
        String stringToSign =
                String.format("", method, uri, date);
        String signature = hmacSha1Base64(getDefaultKey(), stringToSign);
        return "" + ServerConfigHolder.getConfig().getAppId() + ":" + signature;
    }

    public static boolean isProdOrStaging() {
        ServerEnvironment serverEnvironment = LoginManager.getInstance().getServerConfig().getEnvironment();
        // True only for PROD or ST; a null environment counts as neither.
        return (serverEnvironment == ServerEnvironment.PROD || serverEnvironment == ServerEnvironment.ST);
    }
}
