/*
 * Sends MSI execute timing costs to the shared MonitorHelper, tagged with the bundle name, bundle
 * version and jsExecuteKey.
 */
package com.meituan.android.mrn.prefetch.msiExecute;

import android.text.TextUtils;

import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.android.mrn.prefetch.jsExecute.JsExecuteReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MsiExecuteReporter extends JsExecuteReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportMetrics(String bundleName, String bundleVersion, String jsExecuteKey, Map<String, Float> costs) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion, jsExecuteKey, costs}, null, changeQuickRedirect, 9388655)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion, jsExecuteKey, costs}, null, changeQuickRedirect, 9388655);
            return;
        }
        // The bundle name, version and tag are set on the shared MonitorHelper instance before
        // reportTimeCosts runs, so they must come first. An empty jsExecuteKey is tagged as
        // unKnown.
        MonitorHelper mrnMonitor = MonitorHelper.getInstance();
        mrnMonitor.setBundleName(bundleName);
        mrnMonitor.setBundleVersion(bundleVersion);
        mrnMonitor.addTag("jsExecuteKey", TextUtils.isEmpty(jsExecuteKey) ? "unKnown" : jsExecuteKey);
        mrnMonitor.reportTimeCosts(costs);
    }
}
