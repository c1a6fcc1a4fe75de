/*
 * Context built from the application context that also keeps the runtime delegate it was given and
 * returns it from getRuntimeDelegate.
 */
package com.meituan.msc.jse.bridge;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;

/**
 * Subclass of {@link ReactContext} created from the application context.
 */
public class ReactApplicationContext extends ReactContext {
    static {
        PaladinFacade.recordId(-6804079846687108862L);
    }

    private final IRuntimeDelegate mDelegate;

    public ReactApplicationContext(Context context, IRuntimeDelegate delegate) {
        // The passed context is swapped for its application context, so this object does not hold
        // a shorter-lived context such as an activity.
        super(context.getApplicationContext(), delegate);
        mDelegate = delegate;
    }

    @Override
    public IRuntimeDelegate getRuntimeDelegate() {
        return mDelegate;
    }
}
