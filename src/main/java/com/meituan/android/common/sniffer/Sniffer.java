/*
 * Turns business success and failure reports into babel log entries. Every public report path
 * funnels into the eight-argument report, which checks the Horn switch, builds a field map and
 * hands it to BabelLogger. init must run first so the callback can add build, city and user
 * fields; without it those keys are simply absent. The callback is a volatile field, so a later
 * init swaps it for all threads.
 */
package com.meituan.android.common.sniffer;

import android.app.Application;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Business anomaly monitor (task "sniffer.init"): business code reports the success or failure of
 * named steps; each report becomes a babel log with the app's build, city and user. Horn key
 * "sniffer_config" {"disable": true} switches it off.
 */
public class Sniffer {
    public static final String HORN_KEY = "sniffer_config";
    public static final String TAG = "sniffer";
    private static final Sniffer INSTANCE = new Sniffer();
    private volatile SnifferCallback callback;

    public static Sniffer getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, SnifferCallback callback) {
        SnifferContextHolder.getInstance().context = application;
        INSTANCE.callback = callback;
    }

    public boolean isSdkDisabled() {
        // The Horn cache is read on every report, so a change to the switch applies to the next
        // call; no cached value means the SDK is enabled.
        String text = Horn.accessCache(HORN_KEY);
        if (text == null) {
            return false;
        }
        try {
            // Malformed JSON counts as enabled; org.json also takes the string "true" as true.
            return new JSONObject(text).optBoolean("disable", false);
        } catch (Exception e) {
            return false;
        }
    }

    public void reportSuccess(String business, String module, String type) {
        report(business, module, type, true, null);
    }

    public void reportError(String business, String module, String type, String detail) {
        report(business, module, type, false, detail);
    }

    /** An error with a short description and a longer log (stack trace...). */
    public void reportError(String business, String module, String type, String description, String log) {
        // A null or empty log leaves the description alone; otherwise the two are joined with a
        // newline, e.g. "timeout" and "at A.b" become "timeout\nat A.b".
        report(business, module, type, false, log == null || log.isEmpty() ? description : description + "\n" + log);
    }

    /** A normal (success) report on a page, counted {@code weight} times. */
    public static void normal(String business, String module, String belongPage, String type, String data, long weight, Map<String, Object> extra) {
        INSTANCE.report(business, module, type, true, data, belongPage, weight, extra);
    }

    /** A "smell" (suspicious state) report on a page with a description and log, counted {@code weight} times. */
    public static void smell(String business, String module, String belongPage, String type, String describe, String log, long weight, Map<String, Object> extra) {
        INSTANCE.report(business, module, type, false, log == null || log.isEmpty() ? describe : describe + "\n" + log, belongPage, weight, extra);
    }

    private void report(String business, String module, String type, boolean success, String detail) {
        // The short reports carry no page and no extra fields, and always count once.
        report(business, module, type, success, detail, null, 1, null);
    }

    private void report(String business, String module, String type, boolean success, String detail,
                        String belongPage, long weight, Map<String, Object> extra) {
        if (isSdkDisabled()) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        if (extra != null) {
            // The extra map goes in first, so the fixed keys below overwrite any entry with the
            // same name, e.g. an extra "type" is replaced by the type argument.
            fields.putAll(extra);
        }
        if (belongPage != null) {
            fields.put("belongPage", belongPage);
        }
        fields.put("weight", weight);
        fields.put("business", business);
        fields.put("module", module);
        fields.put("type", type);
        fields.put("success", success);
        // Read once into a local, so a concurrent init cannot swap the callback between these
        // fields.
        SnifferCallback cb = callback;
        if (cb != null) {
            fields.put("apkHash", cb.getApkHash());
            fields.put("cityId", cb.getCityId());
            fields.put("userId", cb.getUserId());
        }
        // A null detail is logged as an empty message.
        BabelLogger.log(TAG, detail == null ? "" : detail, fields);
    }
}
