/*
 * Filters intercepted traffic records so that only those whose detail has request type "mtWebview"
 * reach the base trace, which is registered as "mtwebviewSummary". The inner classes model a
 * summary as a list of resources, each with a size, referer and url. The constructor creates a
 * Gson instance.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MTWebviewSummaryTrafficTrace extends BaseTrafficTrace {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Gson gson;

    public class MTWebviewTrafficUnit {
        public ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<ResourceUnit> resources;

        public MTWebviewTrafficUnit() {
            Object[] objArr = {MTWebviewSummaryTrafficTrace.this};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            // Unlike the outer constructor, there is no return after dispatch, and nothing else
            // follows.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2490294)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2490294);
            }
        }
    }

    public class ResourceUnit {
        public ChangeQuickRedirect changeQuickRedirect;
        public long size;
        public String referer;
        public String url;

        public ResourceUnit() {
            // Referer and url start as empty strings, not null, so readers need no null check
            // before setting them.
            String empty = "";
            this.referer = empty;
            this.url = empty;
        }
    }

    public MTWebviewSummaryTrafficTrace() {
        super("mtwebviewSummary", true);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect handles this constructor, the early return skips Gson creation and
        // leaves gson null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12791357)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12791357);
            return;
        }
        this.gson = new Gson();
    }

    // Only records coming from the MT webview are summarized here
    @Override
    public void onTrafficIntercepted(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 751558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 751558);
        } else if (trafficRecord.getDetail() != null && TextUtils.equals("mtWebview", trafficRecord.getDetail().requestType)) {
            super.onTrafficIntercepted(trafficRecord, i);
        }
    }
}
