/*
 * Looks up a view manager by position, failing loudly on an index outside the list.
 */
package com.meituan.android.recce.views.base.rn.registry;

import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The view managers of a page in a fixed order; the host names a view type by its index here.
 */
public class RecceViewManagerRegistry {
    private final List<RecceViewManager> managers;

    public RecceViewManagerRegistry(List<RecceViewManager> managers) {
        // Copied, so later changes to the caller's list cannot shift the indices.
        this.managers = new ArrayList<>(managers);
    }

    public RecceViewManager getByIdx(int idx) {
        // E.g. with five managers, index 5 or -1 throws IllegalArgumentException.
        if (idx < 0 || idx >= managers.size()) {
            throw new IllegalArgumentException("no view manager at index " + idx + " of " + managers.size());
        }
        return managers.get(idx);
    }
}
