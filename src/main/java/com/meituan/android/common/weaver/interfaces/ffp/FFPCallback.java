/*
 * Receives FFP lifecycle notifications: fragment view creation and resume, activity pause,
 * creation of an FFPStartEvent, FFPLogEvent objects, the start timestamp, generic reported events
 * and the finished result. The annotations tell implementers which thread each call may arrive on.
 * Most are marked UI thread only, onFFPFinished is marked any thread, and ffpStart and
 * onEventReported carry no thread annotation.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Map;

public interface FFPCallback {

    void onEventReported(@Nullable final String eventName,
                         @Nullable final Activity activity,
                         @NonNull final String timestamp,
                         @NonNull final Object data);

    @UiThread
    void onFragmentViewCreated(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View contentView);

    @UiThread
    void onActivityPaused(@NonNull Activity activity);

    @UiThread
    void onFragmentResumed(@NonNull Activity activity, @NonNull Fragment fragment, @Nullable Map<String, Object> extras);

    @UiThread
    void onFFPLogEvent(@NonNull FFPLogEvent ffpLogEvent);

    @AnyThread
    void onFFPFinished(long validTime, @NonNull String name, @Nullable String renderType, boolean blank);

    void ffpStart(long ffpStartTime);

    @UiThread
    void onStartEventCreated(FFPStartEvent startEvent);
}
