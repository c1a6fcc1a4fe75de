/*
 * Concurrent map from page viewId to its MsiPageView. MRNMsiPage instances that share a registry
 * use it to keep one page view per id.
 */
package com.meituan.android.mrn.module.msi;

import com.meituan.msi.view.MsiPageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsiViewRegistry {
    public Map<Integer, MsiPageView> viewMap;

    public MsiViewRegistry() {
        viewMap = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for an id with no entry.
     */
    public MsiPageView getView(int viewId) {
        if (viewMap.containsKey(viewId)) {
            return viewMap.get(viewId);
        }
        return null;
    }

    public void removeView(int viewId) {
        if (viewMap.containsKey(viewId)) {
            viewMap.remove(viewId);
        }
    }

    public void putView(int viewId, MsiPageView view) {
        // ConcurrentHashMap rejects null values, so a null view is ignored and any existing entry
        // for the id is left in place.
        if (view == null) return;
        viewMap.put(viewId, view);
    }

}
