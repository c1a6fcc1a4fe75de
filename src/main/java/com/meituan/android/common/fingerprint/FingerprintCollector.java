package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.meituan.android.common.fingerprint.info.NameValue;

import java.util.ArrayList;
import java.util.List;

/** Collects the device's fingerprint items (maker, model, system, android id) as one JSON text. */
public class FingerprintCollector {
    private final Context context;

    public FingerprintCollector(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public String getFingerprint() {
        List<NameValue> items = new ArrayList<>();
        items.add(new NameValue("manufacturer", Build.MANUFACTURER));
        items.add(new NameValue("brand", Build.BRAND));
        items.add(new NameValue("model", Build.MODEL));
        items.add(new NameValue("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        items.add(new NameValue("release", Build.VERSION.RELEASE));
        if (context != null) {
            items.add(new NameValue("androidId",
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
            items.add(new NameValue("package", context.getPackageName()));
        }
        return new Gson().toJson(items);
    }
}
