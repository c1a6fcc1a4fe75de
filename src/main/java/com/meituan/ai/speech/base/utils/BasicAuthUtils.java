/*
 * getBasicAuthDate gives the date text, and getBasicAuthorization signs that same text. The date
 * sent with a request therefore has to be the one that was signed, or the signature will not match
 * it.
 */
package com.meituan.ai.speech.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing of the speech server: the Date header in RFC 1123 form, and an Authorization header
 * "BA appKey:signature" where signature = Base64(HmacSHA1(secretKey, method + " " + path + "\n" + date)).
 */
public class BasicAuthUtils {
    public static String getBasicAuthDate() {
        // A new formatter is made on every call, fixed to GMT and to US names, so day and month
        // names are English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    public static String getBasicAuthorization(String appKey, String secretKey, String method, String path, String date) {
        // For example, method POST and path /asr sign the line "POST /asr", then a newline, then
        // the date.
        String toSign = method + " " + path + "\n" + date;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(secretKey).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the Base64 on one line, so the header holds no line break.
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return "BA " + appKey + ":" + signature;
        } catch (Exception e) {
            // Any crypto error surfaces as an IllegalStateException.
            throw new IllegalStateException("cannot sign request", e);
        }
    }
}
