/*
 * Receives a Weixin SDK response together with a weak reference to the activity that got it, as
 * dispatched by WeixinCallbackRegistry.
 */
package com.talmetia.android.wrapper.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

public interface WeixinCallback {
    void onResp(WeakReference<Activity> weakReference, BaseResp baseResp);
}
