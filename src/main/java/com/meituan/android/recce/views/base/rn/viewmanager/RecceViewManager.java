/*
 * Contract that a view manager fulfils: getName is its type key, createView builds a view for a
 * page context, onDropViewInstance releases it, and updateExtraData applies extra data.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.View;

import com.meituan.android.recce.context.RecceContext;

/**
 * Creates and updates the native views of one Recce view type, found by its name.
 */
public interface RecceViewManager<T extends View> {
    String getName();

    T createView(RecceContext context);

    void onDropViewInstance(T view);

    void updateExtraData(T view, Object extraData);
}
