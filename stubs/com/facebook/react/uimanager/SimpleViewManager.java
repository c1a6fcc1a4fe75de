// Stand-in for the React Native renderer's SimpleViewManager.
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager whose views hold no child views. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
