/*
 * Lifecycle observer that, when its owner reaches ON_DESTROY, calls onDestroy on the helper from
 * WxInfoAdapter.getWxLoginHelper(null).
 */
package com.meituan.epassport.base.mcsupport;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

class WxInfoAdapter$1 implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        WxInfoAdapter.getWxLoginHelper(null).onDestroy();
    }
}
