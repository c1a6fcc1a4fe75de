// Stand-in for the React Native engine's ReactApplicationContext (the JS engine is native; not available here).
package com.facebook.react.bridge;

import android.content.Context;

/** The application-level context of one React instance. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        // React Native passes getApplicationContext() as is, with no fallback to the given
        // context.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
