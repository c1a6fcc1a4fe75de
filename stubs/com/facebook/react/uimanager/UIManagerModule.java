// Stand-in for the React Native renderer's UIManagerModule (the native module behind JS views).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/** The native module that manages the views of one React instance. */
public class UIManagerModule implements NativeModule {
    private final UIImplementation uiImplementation = new UIImplementation();
    private final EventDispatcher eventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext) {
        eventDispatcher = new EventDispatcher(reactContext);
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /** The native view with the React tag; throws when there is none. */
    public View resolveView(int tag) {
        return uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager().resolveView(tag);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    /** Runs the block on the main thread with the native view hierarchy, after the queued view operations. */
    public void addUIBlock(final UIBlock block) {
        // The block is posted straight to the main looper here, not queued with the view
        // operations as React Native does.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                block.execute(uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager());
            }
        });
    }
}
