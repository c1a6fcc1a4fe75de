/*
 * Abstract base in which getContext is the only method a subclass must supply. By default unknown
 * numeric ids are -1, uuid is an empty string and debug is false. getSdkVersion reports the fixed
 * SDK_VERSION constant unless a subclass overrides it.
 */
package com.meituan.cronet.config;

import android.content.Context;

/** What the host app tells Cronet about itself (app id, city, context, Horn key, uuid, debug); hosts override what they know. */
public abstract class CronetAppInfo {
    /** Version of the Cronet library this SDK loads (libcronet_90_0_4402_0...). */
    public static final String SDK_VERSION = "90.0.4402.0";

    public int getAppId() {
        return -1;
    }

    /** City id ("ci" in the Horn query), -1 when unknown. */
    public long getUserId() {
        return -1;
    }

    /**
     * Abstract, so every host must supply a Context. There is no default for it.
     */
    public abstract Context getContext();

    /** Horn key of the remote Cronet config. */
    public String getHornKey() {
        return "cronet_config";
    }

    public String getUuid() {
        return "";
    }

    public boolean isDebug() {
        return false;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
