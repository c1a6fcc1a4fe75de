/*
 * Collects string key/value pairs in a HashMap that the constructor creates. addParam adds entries
 * one at a time, addParams adds them in bulk, and getParams exposes the same map. A later put for
 * an existing key replaces the earlier value.
 */
package com.dianping.realtimelog.collector;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {
    static {
        PaladinFacade.recordId(9114978341112810930L);
    }

    public Map<String, String> params = null;

    public ParamMap() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14901487)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14901487);
        } else {
            params = new HashMap<>();
        }
    }

    public HashMap<String, String> getParams() {
        // The cast holds because the constructor stores a HashMap. Callers get the live map, so
        // their edits change this ParamMap.
        return (HashMap<String, String>) params;
    }

    public void addParam(String tag, String description) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tag, description}, this, changeQuickRedirect, 6059236)) {
            PatchProxy.accessDispatch(new Object[]{tag, description}, this, changeQuickRedirect, 6059236);
        } else {
            // A pair with a null or empty tag, or a null description, is skipped without notice;
            // an empty description is kept.
            if (!TextUtils.isEmpty(tag) && description != null) {
                params.put(tag, description);
            }
        }
    }

    public void addParams(Map<String, String> paramMap) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{paramMap}, this, changeQuickRedirect, 15786930)) {
            PatchProxy.accessDispatch(new Object[]{paramMap}, this, changeQuickRedirect, 15786930);
        } else {
            // A bulk add applies no per-entry filter, so null keys or values inside paramMap go in
            // as given. A null or empty map is a no-op.
            if (paramMap != null && !paramMap.isEmpty()) {
                params.putAll(paramMap);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
