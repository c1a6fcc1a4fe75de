/*
 * Intercepts each activity start routed through this instrumentation and passes the started
 * intent's data URI to NetController.updateFeatures before the start proceeds. There are seven
 * execStartActivity overloads, covering an Activity, String target or Fragment caller, with and
 * without a Bundle or UserHandle. Each one calls recordIntentData on its intent first and then
 * returns whatever the matching MTInstrumentation overload returns for the same arguments. A
 * method replaced through changeQuickRedirect and PatchProxy runs its replacement instead, which
 * skips both steps.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.kernel.net.controller.NetController;

public class TrackingInstrumentation extends MTInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only intents that carry a data URI are reported; intents built from a component or action
     * alone pass through without a call.
     */
    public final void recordIntentData(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10580406)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10580406);
            return;
        }
        // Any Throwable, including one from a null intent or from updateFeatures, is swallowed, so
        // recording never stops the activity from starting.
        try {
            if (intent.getData() != null) {
                NetController.getInstance().updateFeatures(intent.getData());
            }
        } catch (Throwable unused) {
        }
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Activity activity, Intent intent, int requestCode, Bundle bundle, UserHandle userHandle) {
        // requestCode is boxed so it fits in the argument array passed to PatchProxy.
        Object[] objArr = {context, contextThread, token, activity, intent, new Integer(requestCode), bundle, userHandle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7703735)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 7703735);
        }
        // Recording runs before super, so NetController sees the URI before the start is handed
        // on.
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, activity, intent, requestCode, bundle, userHandle);
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle bundle, UserHandle userHandle) {
        // Follows the same steps as the Activity overload, for a start whose caller is given by a
        // String target.
        Object[] objArr = {context, contextThread, token, target, intent, new Integer(requestCode), bundle, userHandle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3001422)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 3001422);
        }
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, bundle, userHandle);
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode, Bundle bundle) {
        // Handles a Fragment caller with an options Bundle; the intent is recorded the same way
        // before delegating.
        Object[] objArr = {context, contextThread, token, fragment, intent, new Integer(requestCode), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3037556)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 3037556);
        }
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, fragment, intent, requestCode, bundle);
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Activity activity, Intent intent, int requestCode, Bundle bundle) {
        // Handles an Activity caller without a UserHandle; recording and delegation match the
        // other overloads.
        Object[] objArr = {context, contextThread, token, activity, intent, new Integer(requestCode), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3430724)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 3430724);
        }
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, activity, intent, requestCode, bundle);
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle bundle) {
        // Handles a String target without a UserHandle; the intent is recorded, then delegated
        // unchanged.
        Object[] objArr = {context, contextThread, token, target, intent, new Integer(requestCode), bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7178259)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 7178259);
        }
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, bundle);
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode) {
        // Handles a Fragment caller with neither a Bundle nor a UserHandle.
        Object[] objArr = {context, contextThread, token, fragment, intent, new Integer(requestCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15434488)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 15434488);
        }
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, fragment, intent, requestCode);
    }

    @Override // com.sankuai.meituan.arbiter.hook.MTInstrumentation
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Activity activity, Intent intent, int requestCode) {
        // Handles an Activity caller with only a requestCode; the result from super is returned as
        // is.
        Object[] objArr = {context, contextThread, token, activity, intent, new Integer(requestCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8536809)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, redirect, 8536809);
        }
        recordIntentData(intent);
        return super.execStartActivity(context, contextThread, token, activity, intent, requestCode);
    }
}
