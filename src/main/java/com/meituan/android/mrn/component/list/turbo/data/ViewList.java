/*
 * Keeps views in insertion order without duplicates and reports the list size as the item count;
 * getView reads by that order.
 */
package com.meituan.android.mrn.component.list.turbo.data;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewList<V extends View> implements ItemCountProvider<V> {
    public List<V> views;

    public ViewList() {
        views = new ArrayList<>();
    }

    public void addView(V view) {
        // The equals-based check scans the whole list, and a repeated add leaves the view at its
        // first position.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public V getView(int index) {
        return views.get(index);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

}
