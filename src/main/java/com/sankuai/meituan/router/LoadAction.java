/*
 * Extends the instrumentation hook so both execStartActivity overloads first ask intercept; a true
 * result returns null and the launch never reaches super. intercept walks the list fixed at
 * construction, or the shared IntentInterceptors list when that was null, and stops at the first
 * interceptor that both matches and returns true.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.List;

/**
 * The router's link in the instrumentation chain: each activity launch first goes through the
 * matching interceptors (IntentInterceptors); one that returns true consumes the launch.
 */
public class LoadAction extends MTInstrumentation {
    private final Context context;
    private final List<IntentInterceptor> interceptors;

    /** interceptors: a fixed list, or null for the ones registered with IntentInterceptors. */
    public LoadAction(Context context, List<IntentInterceptor> interceptors) {
        this.context = context;
        this.interceptors = interceptors;
    }

    private boolean intercept(Context who, Intent intent, int requestCode, Bundle options) {
        // A null intent is never intercepted and goes straight on to the normal launch.
        if (intent == null) {
            return false;
        }
        // The list is chosen on every call, so with no fixed list, interceptors registered later
        // still apply.
        for (IntentInterceptor interceptor : interceptors != null ? interceptors : IntentInterceptors.interceptors) {
            // matches runs first, so intercept is called only for intents within an interceptor's
            // prefixes; list order decides which interceptor wins.
            if (interceptor.matches(intent) && interceptor.intercept(who, intent, requestCode, options)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        if (intercept(who, intent, requestCode, options)) {
            return null;
        }
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        if (intercept(who, intent, requestCode, options)) {
            return null;
        }
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
