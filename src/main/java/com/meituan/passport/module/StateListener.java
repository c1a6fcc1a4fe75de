package com.meituan.passport.module;

import android.support.annotation.RestrictTo;

/**
 * Restricted to the library group, like the registry that calls it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StateListener {
    /** Callback interface for a {@link StateListenerRegistry}. */
    void onStateChanged(boolean enable);
}
