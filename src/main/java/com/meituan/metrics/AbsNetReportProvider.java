/*
 * Declares a provider contract that returns network report entries for a time range, each entry
 * pairing a parameter map with a JSON object. The constructor first offers the call to PatchProxy,
 * which may run a registered replacement and skip the body.
 */
package com.meituan.metrics;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public abstract class AbsNetReportProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implementations decide how the begin and end bounds are treated and what an empty range
     * returns.
     */
    public abstract List<ReportItem> getByTimeRange(long begin, long end);

    /**
     * Plain holder whose constructor stores both references as given.
     */
    public static class ReportItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, Object> params;
        public JSONObject json;

        public ReportItem(Map<String, Object> params, JSONObject json) {
            Object[] objArr = {params, json};
            ChangeQuickRedirect changeQuickRedirect = ReportItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5552468)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5552468);
                return;
            }
            this.params = params;
            this.json = json;
        }
    }
}
