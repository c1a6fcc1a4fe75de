// Stand-in for the React Native renderer's ViewManager (the native renderer is not available here).
package com.facebook.react.uimanager;

import android.view.View;

/** Makes and updates the native views of one JS component name. */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
