// Stand-in for the React Native engine's root view (the native renderer is not available here).
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a React application renders into; here a plain frame that stays empty without an engine. */
public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }
}
