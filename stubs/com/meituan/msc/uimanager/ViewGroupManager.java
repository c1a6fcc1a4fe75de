// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.view.View;
import android.view.ViewGroup;

/** The view manager of a component whose views hold child views. */
public interface ViewGroupManager<T extends ViewGroup> {
    void addView(T parent, View child, int index);

    int getChildCount(T parent);

    View getChildAt(T parent, int index);

    void removeViewAt(T parent, int index);

    void removeAllViews(T parent);
}
