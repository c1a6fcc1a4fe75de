/*
 * Moves the "app" and "lx" entries out of the "val_lab" object in mv and into the top-level json
 * object. Each entry point first asks PatchProxy whether a redirect supports the call. If it does,
 * the arguments are handed to that redirect instead of running the local logic. The builder is one
 * shared instance, created lazily through a holder class.
 */
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DataTrafficBuilder extends BaseBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] DATA_TRAFFIC_KEYS = {
            "app",
            "lx"
    };

    @Override
    public void onProcessData(Context context, JSONObject mv, JSONObject json, JSONObject data, long time) {
        Object[] dispatchArgs;
        Object[] args = {context, mv, json, data, new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a redirect supports this call, the copying below is skipped and the dispatch after
        // the branch handles it.
        if (PatchProxy.isSupport(args, this, redirect, 16453454)) {
            dispatchArgs = args;
        } else if (json == null) {
            return;
        } else {
            // Move the traffic keys out of "val_lab" into the top-level object
            JSONObject dataTraffic = mv.optJSONObject("val_lab");
            if (dataTraffic == null) {
                return;
            }
            String[] keys = DATA_TRAFFIC_KEYS;
            for (String key : keys) {
                // remove returns null for an absent key, so only keys that are present are copied.
                // A key stays removed from val_lab even if the put below fails.
                Object value = dataTraffic.remove(key);
                if (value != null) {
                    try {
                        json.put(key, value);
                    } catch (Exception e) {
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(dispatchArgs, this, redirect, 16453454);
    }

    private DataTrafficBuilder() {
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first initialized, which happens on the first getInstance
         * call that reaches it.
         */
        public static final DataTrafficBuilder INSTANCE = new DataTrafficBuilder();
    }

    public static DataTrafficBuilder getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16147632)) {
            return (DataTrafficBuilder) PatchProxy.accessDispatch(args, null, redirect, 16147632);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean checkIfNeedReport() {
        // This builder always asks to be reported.
        return true;
    }
}
