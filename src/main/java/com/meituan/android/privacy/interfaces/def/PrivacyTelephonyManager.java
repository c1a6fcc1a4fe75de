/*
 * Reads the ANDROID_ID secure setting through the stored context and returns it as a string that
 * is never null.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.provider.Settings;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;

/** Reads the ANDROID_ID setting. */
public class PrivacyTelephonyManager implements MtTelephonyManager {
    private final Context context;
    private final String token;

    public PrivacyTelephonyManager(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public String getAndroidId() {
        // A null context and a missing setting both yield the empty string, so callers cannot tell
        // them apart by the value.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
