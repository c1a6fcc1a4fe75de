// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.uimanager.annotations.ReactProp;

/** A view manager with the props every view takes. */
public abstract class BaseViewManager<T extends View, C extends ReactShadowNode> extends ViewManager<T, C> {

    @ReactProp(name = "zIndex")
    public void setZIndex(T view, float zIndex) {
        view.setZ(zIndex);
    }
}
