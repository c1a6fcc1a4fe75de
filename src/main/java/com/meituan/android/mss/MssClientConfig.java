package com.meituan.android.mss;

/** Signs requests for a client authorized by the app's own server. */
public abstract class MssClientConfig {
    /** The authorization for the string to sign, or null when it cannot be had. */
    public abstract String sign(String stringToSign);
}
