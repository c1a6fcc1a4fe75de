/*
 * Backs the JS list "MRNTurboList" with a RecyclerView set to a vertical linear layout; this
 * manager declares no props, commands or events, so it is set up the same way as MListViewManager.
 */
package com.meituan.android.mrn.component.list.turbo.view;

import android.support.v7.widget.RecyclerView;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The native view of the JS turbo list: a vertical recycler view.
 */
public class TurboListViewManager extends ViewGroupManager<RecyclerView> {
    /**
     * Must match the name the JS side registers for the turbo list.
     */
    public static final String REACT_CLASS = "MRNTurboList";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RecyclerView createViewInstance(ThemedReactContext reactContext) {
        RecyclerView view = new RecyclerView(reactContext);
        // Without a layout manager nothing would be laid out; this one stacks rows top to bottom.
        view.setLayoutManager(new LinearLayoutManager(reactContext));
        return view;
    }
}
