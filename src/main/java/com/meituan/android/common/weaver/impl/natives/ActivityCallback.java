/*
 * Contract for handing results to an Activity on the UI thread, either as an Indicator object or
 * as a raw map of indicator values with an optional exception JSON object.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import java.util.Map;

import com.meituan.android.common.weaver.interfaces.Indicator;
import org.json.JSONObject;

public interface ActivityCallback {
    @UiThread
    void notifyActivity(@NonNull Activity activity, @NonNull Indicator indicator);

    @UiThread
    void notifyActivityData(@NonNull Activity activity, @NonNull Map<String, Object> indicator,
                            @Nullable JSONObject exception);
}
