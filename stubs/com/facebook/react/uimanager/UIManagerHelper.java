// Stand-in for the React Native renderer's UIManagerHelper.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/** Finds the UI manager parts that own a view. */
public class UIManagerHelper {
    /** The event dispatcher of the UI manager owning the view; the renderer here has one UI manager. */
    public static EventDispatcher getEventDispatcherForReactTag(ReactContext context, int reactTag) {
        // reactTag is ignored here; React Native chooses the UI manager by it.
        return context.getNativeModule(UIManagerModule.class).getEventDispatcher();
    }
}
