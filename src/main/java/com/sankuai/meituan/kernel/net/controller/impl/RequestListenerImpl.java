/*
 * Bridges request events from the common network layer to per-type counters and to NetController.
 * createTracker runs as a request starts and onRequestEvent as it reports an event. When the
 * request counter is on, each of them first counts up or down in RequestStats, and then only the
 * "shark" tunnel or a null tunnel goes on to NetController. Even then, it goes on only while
 * TunnelConfigManager.enable() is true.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.IRequestListener;
import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestWrapper;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;

import java.util.Collections;
import java.util.Map;

public class RequestListenerImpl implements IRequestListener {
    /**
     * When PatchProxy.isSupport finds a replacement for a method here, accessDispatch runs it and
     * returns its result instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRequestEvent(NameValuePair nameValuePair, String tunnel) {
        Object[] objArr = {nameValuePair, tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12559861)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12559861);
        } else if (nameValuePair != null) {
            // The decrement comes before the tunnel filter, so every tunnel is counted down, not
            // only shark.
            if (TunnelConfigManager.requestCounterEnable()) {
                RequestStats.getInstance().decrementCount(nameValuePair.getKey(), tunnel);
                // Non-shark tunnels stop after counting; with the counter off this filter is
                // skipped, so any tunnel reaches prepareRequest while enabled.
                if (tunnel != null && !tunnel.equals("shark")) {
                    return;
                }
            }
            if (isEnabled()) {
                NetController.getInstance().prepareRequest(nameValuePair, tunnel);
            }
        }
    }

    @Override
    public Map<String, Long> getStats() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1187669)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, redirect, 1187669);
        } else if (!TunnelConfigManager.requestCounterEnable()) {
            return Collections.emptyMap();
        } else {
            return RequestStats.getInstance().getCounts();
        }
    }

    @Override
    public RequestWrapper createTracker(NameValuePair nameValuePair, String tunnel) {
        Object[] objArr = {nameValuePair, tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11277405)) {
            return (RequestWrapper) PatchProxy.accessDispatch(objArr, this, redirect, 11277405);
        } else if (nameValuePair == null) {
            return null;
        } else {
            if (TunnelConfigManager.requestCounterEnable()) {
                RequestStats.getInstance().incrementCount(nameValuePair.getKey(), tunnel);
                // For example, tunnel "img" with counting on raises the img counter and returns
                // null, so no NetController request is started.
                if (tunnel != null && !tunnel.equals("shark")) {
                    return null;
                }
            }
            // Null means no tracker; callers get one only from NetController.startRequest, and
            // only for shark or null tunnels when counting is on.
            if (!isEnabled()) {
                return null;
            }
            return NetController.getInstance().startRequest(nameValuePair, tunnel);
        }
    }

    @Override
    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15083838)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 15083838)).booleanValue();
        }
        return TunnelConfigManager.enable();
    }

    @Override
    public boolean isRecording() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8274985)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 8274985)).booleanValue();
        }
        return TunnelConfigManager.requestCounterEnable();
    }
}
