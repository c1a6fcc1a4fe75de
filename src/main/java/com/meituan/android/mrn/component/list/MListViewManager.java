/*
 * Backs the JS list "MListView" with a RecyclerView; the manager sets only the layout manager and
 * declares no props, so everything else about the list comes from elsewhere.
 */
package com.meituan.android.mrn.component.list;

import android.support.v7.widget.RecyclerView;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The native view of the JS list: a vertical recycler view.
 */
public class MListViewManager extends ViewGroupManager<RecyclerView> {
    public static final String REACT_CLASS = "MListView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RecyclerView createViewInstance(ThemedReactContext reactContext) {
        RecyclerView view = new RecyclerView(reactContext);
        // A RecyclerView with no layout manager lays out nothing; the one-argument
        // LinearLayoutManager stacks items vertically.
        view.setLayoutManager(new LinearLayoutManager(reactContext));
        return view;
    }
}
