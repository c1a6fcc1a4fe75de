/*
 * Routes analytics events for pages and elements to one of two sinks. Each tracking path first
 * writes a debug log when EPassportSdkManager.isTestTracker() is true. It then forwards the event
 * to the TrackAdapter returned by getTrackAdapter(), if there is one, and stops there. Otherwise
 * it writes to the Statistics channel, but only once Statistics reports it is initialized; before
 * that the event is silently dropped. trackClick, trackPageStart and trackView build an empty map
 * with newParams and delegate to their WithMap counterparts. Every public method first lets
 * PatchProxy hand the call to a patch, returning early if one takes it.
 */
package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.DebugLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {
    // hot-fix hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers the class with PaladinFacade once at load.
        PaladinFacade.recordId(8946926749175540874L);
    }

    public static void disableAutoPvPd( @NonNull String pageInfoKey) {
        Object[] os = {pageInfoKey};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 3318951)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 3318951);
            return;
        }
        // Goes straight to Statistics, without the adapter check or the isInitialized guard that
        // the tracking methods use.
        Statistics.disableAutoPVPD(pageInfoKey);
    }

    public static Map<String, Object> newParams() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 9589197)) {
            return (Map) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 9589197);
        }
        // A fresh mutable HashMap per call, so events built from separate calls don't share a map.
        return new HashMap<>();
    }

    public static void trackClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        Object[] os = {pageInfoKey, cid, bid};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7317458)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7317458);
            return;
        }
        trackClickWithMap(pageInfoKey, cid, bid, newParams());
    }

    public static void trackClickWithMap(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid, Map<String, Object> map) {
        Object[] os = {pageInfoKey, cid, bid, map};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 3211897)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 3211897);
            return;
        }
        // Logging happens before routing, so it occurs even when the event is later dropped
        // because Statistics is not initialized.
        if(EPassportSdkManager.isTestTracker()) {
            DebugLog.logDebug("StatUtil", String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        // An installed adapter takes precedence and the map is not passed to it, so extra
        // parameters reach only the Statistics path. Note that the adapter receives bid before
        // cid, the reverse of this method's parameters.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onClick(pageInfoKey, bid, cid);
            return;
        }
        // Without an adapter, events raised before Statistics is initialized are discarded, not
        // queued.
        if(!Statistics.isInitialized()) {
            return;
        }
        // Statistics takes its arguments as key, bid, map, cid, unlike this method's order of key,
        // cid, bid.
        Statistics.getChannel().writeModelClick(pageInfoKey, bid, map, cid);
    }

    public static void trackPageEnd(@NonNull String pageInfoKey, @NonNull String cid) {
        Object[] os = {pageInfoKey, cid};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 15706180)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 15706180);
            return;
        }
        if(EPassportSdkManager.isTestTracker()) {
            DebugLog.logDebug("StatUtil", String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }
        // trackPageEnd has no map variant. The adapter receives only the key and cid, and the
        // Statistics path always sends an empty map from newParams.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onPageEnd(pageInfoKey, cid);
            return;
        }
        if(!Statistics.isInitialized()) {
            return;
        }
        //默认埋点记录无动态参数需求
        Statistics.getChannel().writePageDisappear(pageInfoKey, cid, newParams());
    }

    public static void trackPageStart(@NonNull String pageInfoKey, @NonNull String cid) {
        Object[] os = {pageInfoKey, cid};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2131366)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2131366);
            return;
        }
        // Delegates with an empty map; pass extra page parameters through trackPageStartWithMap
        // instead.
        trackPageStartWithMap(pageInfoKey, cid, newParams());
    }

    public static void trackPageStartWithMap(@NonNull String pageInfoKey, @NonNull String cid, Map<String, Object> map) {
        Object[] os = {pageInfoKey, cid, map};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 1243702)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 1243702);
            return;
        }
        if(EPassportSdkManager.isTestTracker()) {
            DebugLog.logDebug("StatUtil", String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onPageStart(pageInfoKey, cid);
            return;
        }
        if(!Statistics.isInitialized()) {
            return;
        }
        // The caller's map is passed unchanged to writePageView.
        Statistics.getChannel().writePageView(pageInfoKey, cid, map);
    }

    public static void trackView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        Object[] os = {pageInfoKey, cid, bid};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4762288)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4762288);
            return;
        }
        // Delegates with a fresh empty map from newParams.
        trackViewWithMap(pageInfoKey, cid, bid, newParams());
    }

    public static void trackViewWithMap(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid, Map<String, Object> map) {
        Object[] os = {pageInfoKey, cid, bid, map};
        ChangeQuickRedirect changeQuickRedirect = StatUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 1036499)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 1036499);
            return;
        }
        if(EPassportSdkManager.isTestTracker()) {
            DebugLog.logDebug("StatUtil", String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        // Same precedence as the click path: the adapter comes first and gets bid before cid and
        // no map; otherwise the event goes to Statistics if it is initialized.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onView(pageInfoKey, bid, cid);
            return;
        }
        if(!Statistics.isInitialized()) {
            return;
        }
        Statistics.getChannel().writeModelView(pageInfoKey, bid, map, cid);
    }

}
