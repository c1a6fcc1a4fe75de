// Stand-in for the React Native renderer's ViewGroupManager.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/** A view manager whose views hold child views. */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}
