/*
 * Represents one native page-routing step as an indicator that can be rebuilt from stored JSON. A
 * factory registered at class initialization turns labels starting with "nr:" into events through
 * parse, while create fills one directly from a live Activity and Intent. toJson and parse share
 * the same short keys, so an event written by one is read back by the other.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.Indicator;
import com.meituan.android.common.weaver.interfaces.StepFactory;
import com.meituan.android.common.weaver.interfaces.ffp.FFPExtraJsonHolder;
import com.meituan.android.common.weaver.interfaces.ffp.FFPNamedProvider;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeRouterEvent implements Indicator, FFPNamedProvider, FFPExtraJsonHolder {
    public String type;
    public long timestamp;
    public String className;
    public String pageName;
    public String action;
    public String data;
    public JSONObject extras;

    public transient boolean reported;

    static {
        StepFactory.register(new StepFactory() {
            @Override
            public Indicator create(@NonNull String label, JSONObject extras, long timestamp) throws JSONException {
                // Labels without the "nr:" prefix return null, and the full label, prefix
                // included, becomes the event type.
                if (label.startsWith("nr:")) {
                    NativeRouterEvent indicator = new NativeRouterEvent();
                    indicator.parse(label, extras, timestamp);
                    return indicator;
                }

                return null;
            }
        });
    }

    public NativeRouterEvent() {
    }

    @NonNull
    public static NativeRouterEvent create(@NonNull String label, @Nullable Activity activity, @Nullable Intent intent) {
        NativeRouterEvent event = new NativeRouterEvent();
        event.type = label;
        // The timestamp is taken at call time, not from the Intent.
        event.timestamp = FFPUtils.getCurrentTime();

        if (activity != null) {
            event.className = activity.getClass().getName();
            event.pageName = FFPUtils.describeObject(activity);
        }

        if (intent != null) {
            event.action = intent.getAction();
            event.data = intent.getDataString();
            // The Intent's target component names the class only when no Activity is given, so an
            // explicit intent still yields a class name.
            if (activity == null && intent.getComponent() != null) {
                event.className = intent.getComponent().getClassName();
            }
        }

        return event;
    }

    @Override
    public void setExtraJson(JSONObject extraJson) {
        // Null or empty extras leave the current extras untouched; otherwise the caller's own
        // object is stamped with uptime and process CPU time and kept.
        if (extraJson == null || extraJson.length() == 0)
            return;

        FFPUtils.putJsonSafely(extraJson, "systemTime", SystemClock.uptimeMillis());
        FFPUtils.putJsonSafely(extraJson, "cpuAppTime", Process.getElapsedCpuTime());

        extras = extraJson;
    }

    @Override
    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so unset fields are simply absent from the
        // output.
        try {
            json.put("a", action);
            json.put("d", data);
            json.put("c", className);
            json.put("y", pageName);
            json.put("w", extras);
        } catch (Throwable ignored) {
        }
        return json;
    }

    public void parse(@NonNull String label, @NonNull JSONObject json, long timestamp) {
        type = label;
        this.timestamp = timestamp;

        // optString yields "" for a missing key, so absent fields become empty strings rather than
        // null.
        action = json.optString("a");
        data = json.optString("d");
        className = json.optString("c");
        pageName = json.optString("y");
        extras = json.optJSONObject("w");
    }

    public boolean isSameEvent(@NonNull NativeRouterEvent o) {
        // A null class name here acts as a wildcard, and this event must not be later than o: an
        // event at 100 matches one at 120 with the same action and data, but not the reverse.
        return TextUtils.equals(action, o.action) && TextUtils.equals(data, o.data)
                && (className == null || TextUtils.equals(className, o.className))
                && timestamp <= o.timestamp;
    }

    @Override
    @NonNull
    public String getName() {
        return pageName;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject getExtraJson() {
        return extras;
    }

    @Override
    @NonNull
    public String getType() {
        return type;
    }
}
