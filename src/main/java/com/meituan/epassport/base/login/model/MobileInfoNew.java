/*
 * Holds an SMS or voice-code login submission. createPostMap URL-encodes mobile and smsCode, and
 * the map constructor decodes them back. encode and decode are package-private helpers also used
 * by AccountInfoNew and SmsInfo.
 */
package com.meituan.epassport.base.login.model;

import com.meituan.epassport.base.SdkConfigHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** What the SMS/voice-code form submits: inter code, mobile, the code and how it was received. */
public class MobileInfoNew {
    public int interCode;
    public String mobile;
    public String smsCode;
    public String verifyType;
    public boolean loginAndSignUp;

    public MobileInfoNew(int interCode, String mobile, String smsCode, String verifyType, boolean loginAndSignUp) {
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.verifyType = verifyType;
        this.loginAndSignUp = loginAndSignUp;
    }

    /** Rebuilds the info from a post map made by {@link #createPostMap()}. */
    public MobileInfoNew(Map<String, String> map) {
        // parseInt throws on a missing or non-numeric value, and that case falls back to 86.
        try {
            this.interCode = Integer.parseInt(map.get("interCode"));
        } catch (Exception e) {
            this.interCode = 86;
        }
        this.mobile = decode(map.get("mobile"));
        this.smsCode = decode(map.get("smsCode"));
        // verifyType is read as is, matching createPostMap, which writes it unencoded; a missing
        // isLoginAndSignUp parses as false.
        this.verifyType = map.get("verifyType");
        this.loginAndSignUp = Boolean.parseBoolean(map.get("isLoginAndSignUp"));
    }

    public String getMobile() {
        return mobile;
    }

    /** Form fields of /gw/login/mobile; values are URL-encoded because the API sends them as encoded. */
    public Map<String, String> createPostMap() {
        Map<String, String> map = new HashMap<>();
        map.put("interCode", String.valueOf(interCode));
        map.put("mobile", encode(mobile));
        map.put("smsCode", encode(smsCode));
        map.put("verifyType", verifyType == null ? "SMS" : verifyType);
        map.put("isLoginAndSignUp", String.valueOf(loginAndSignUp));
        map.put("partType", String.valueOf(SdkConfigHolder.INSTANCE.getConfig().getPartType()));
        return map;
    }

    /**
     * Null becomes an empty string, so a round trip through the map turns a null field into "".
     * Example: "+86 138" encodes to "%2B86+138".
     */
    static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * A malformed escape, e.g. a lone "%", makes URLDecoder throw; the input is then returned
     * unchanged. Null stays null.
     */
    static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
