/*
 * Turns a bundle event for an MRN page into prefetch work. For an event that is not finished and
 * that has both an activity and a router, it passes the route to PrefetchServiceHolder.handleRoute
 * whenever the router has a URI. After that, unless the page is a GC prefetch or the URI carries
 * mrn_gcpn=0, it asks PrefetchManager to prefetch by bundle for the router's component.
 */
package com.meituan.android.mrn.prefetch.interceptors;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.event.listeners.BaseEventListener;
import com.meituan.android.mrn.event.listeners.MRNBundleCallback;
import com.meituan.android.mrn.prefetch.Prefetch;
import com.meituan.android.mrn.prefetch.PrefetchManager;
import com.meituan.android.mrn.prefetch.PrefetchServiceHolder;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchBundleListener extends BaseEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBundleEvent(MRNBundleCallback.BundleListenerState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, 7902611)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, 7902611);
            return;
        }
        if (state == null) {
            return;
        }
        // Only events whose finished flag is false lead to prefetching; finished events are
        // ignored.
        if (state.getFinished()) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(state.getReactContext());
        MRNBundle bundle = state.getBundle();
        // The bundle itself is not checked and is passed on to prefetchByBundle as is, even if
        // null.
        if (activity == null || state.getRouter() == null) {
            return;
        }
        Uri uri = state.getRouter().getUri();
        boolean isGcPrefetch = Prefetch.isGcPrefetch(state.getReactContext());
        // handleRoute runs even for GC prefetch pages; only the bundle prefetch further down is
        // skipped for them.
        if (uri != null) {
            PrefetchServiceHolder.getInstance().handleRoute(activity, state.getRouter(), isGcPrefetch);
        }
        if (uri == null) {
            return;
        }
        if (isGcPrefetch) {
            return;
        }
        // mrn_gcpn=0 skips the bundle prefetch
        if ("0".equals(uri.getQueryParameter("mrn_gcpn"))) {
            return;
        }

        PrefetchManager.getInstance().prefetchByBundle(activity, bundle, uri, state.getRouter().getComponentName());
    }
}
