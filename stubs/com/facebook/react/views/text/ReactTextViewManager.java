// Stand-in for the React Native renderer's ReactTextViewManager (the forked renderer's generic
// version, typed by its view and shadow node).
package com.facebook.react.views.text;

import android.text.TextUtils;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/** Makes the native views and shadow nodes of JS Texts. */
public abstract class ReactTextViewManager<V extends ReactTextView, S extends ReactTextShadowNode> extends ViewManager<V, S> {

    public abstract S createShadowNodeInstance();

    public abstract Class<S> getShadowNodeClass();

    @Override
    public abstract V createViewInstance(ThemedReactContext context);

    /** "head", "middle", "tail" or "clip" (no ellipsis), as the JS ellipsizeMode prop. */
    public void setEllipsizeMode(ReactTextView view, String ellipsizeMode) {
        if (ellipsizeMode == null || ellipsizeMode.equals("tail")) {
            view.setEllipsizeLocation(TextUtils.TruncateAt.END);
        } else if (ellipsizeMode.equals("head")) {
            view.setEllipsizeLocation(TextUtils.TruncateAt.START);
        } else if (ellipsizeMode.equals("middle")) {
            view.setEllipsizeLocation(TextUtils.TruncateAt.MIDDLE);
        } else if (ellipsizeMode.equals("clip")) {
            view.setEllipsizeLocation(null);
        } else {
            throw new IllegalArgumentException("Invalid ellipsizeMode: " + ellipsizeMode);
        }
    }
}
