package com.meituan.passport.module;

import android.support.annotation.RestrictTo;

/**
 * Restricted to the library group; not part of the public surface for outside callers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StateListenerRegistry {
  /** Adds a listener, when the state changes the listener will be called. */
  void addListener(StateListener listener);
}
