/*
 * Reacts to route events from the event bus: getEvents subscribes only to ROUTE_EVENT.
 * onRouteEvent resolves the Activity from the event context, hands the bundle info to the current
 * PrefetchService, and may then start a Uri-based prefetch through PrefetchManager. Nothing
 * happens when the event, its Activity, its bundle info or its Uri is null.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.mrn.event.listeners.BaseEventListener;
import com.meituan.android.mrn.event.listeners.EventNames;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.android.mrn.utils.event.Event;
import com.meituan.android.mrn.utils.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

/**
 * 预请求事件监听器，接收事件总线的事件，提供PrefetchService调用入口
 */
public class PrefetchEventListener extends BaseEventListener implements EventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*
 * 交给 PrefetchService 处理路由；非 openUrl 且 mrn_gcpn 不为 "0" 时按 Uri 发起预请求
 **/
    @Override
    public void onRouteEvent(EventNames.EventPayload event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 6482063)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 6482063);
            return;
        }
        if (event == null) {
            return;
        }
        // ActivityUtils may yield null for a non-Activity context, and in that case the route is
        // ignored entirely.
        Activity activity = ActivityUtils.getActivity(event.getContext());
        if (activity != null && event.getBundleInfo() != null) {
            Uri uri = event.getBundleInfo().getUri();
            boolean isFromOpenUrl = Prefetch.isFromOpenUrl(event.getContext());
            if (uri != null) {
                // handleRoute runs for every route that has a Uri, whether or not it came from
                // openUrl.
                PrefetchServiceHolder.getInstance().handleRoute(activity, event.getBundleInfo(), isFromOpenUrl);
                // A missing mrn_gcpn parameter reads as null, which is not "0", so a route like
                // ?mrn_biz=a lacking the parameter still prefetches; only an explicit mrn_gcpn=0
                // or an openUrl origin skips it.
                if(!isFromOpenUrl && !"0".equals(uri.getQueryParameter("mrn_gcpn"))) {
                    PrefetchManager.prefetchByUri(activity, uri);
                }
            }
        }
    }

    /*
 *获取监听事件类型
 **/
    @Override
    public Collection<Event> getEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7222282)) {
            return (Collection<Event>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7222282);
        }
        // singletonList is immutable, so the event bus cannot add events to this subscription.
        return Collections.singletonList(EventNames.ROUTE_EVENT);
    }
}
