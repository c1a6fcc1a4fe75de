// Stand-in for the React Native engine's root view (the native renderer is not available here).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** The view a React application renders into; here a plain frame that stays empty without an engine. */
public class ReactRootView extends FrameLayout implements com.facebook.react.uimanager.RootView {
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Binds the view to a running instance and the JS component to show; a missing instance throws. */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (reactInstanceManager == null) {
            throw new IllegalStateException("startReactApplication needs a running ReactInstanceManager");
        }
        // Calling again just rebinds the view in this stub, whereas React Native asserts the root
        // view is not already attached to an instance manager.
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
    }

    /** The React tag of this root; its view id. */
    public int getRootViewTag() {
        return getId();
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    /** Without a JS engine no JS touch is in progress, so there is nothing to cancel. */
    @Override
    public void onChildStartedNativeGesture(android.view.MotionEvent androidEvent) {
    }
}
