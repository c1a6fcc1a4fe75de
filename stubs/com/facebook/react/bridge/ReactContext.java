// Stand-in for the React Native engine's ReactContext (the JS engine is native; not available here).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The context of one React instance, wrapping the app context. */
public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }
}
