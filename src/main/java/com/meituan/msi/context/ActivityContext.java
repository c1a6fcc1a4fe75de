/*
 * Contract for reaching the host Activity together with its current lifecycle state, both read on
 * demand.
 */
package com.meituan.msi.context;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

/** The host activity an API may need, with its lifecycle state. */
public interface ActivityContext {
    Activity getActivity();

    Lifecycle.State getLifecycleState();
}
