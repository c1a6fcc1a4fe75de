/*
 * DDLoader calls one of the two methods per load, on a pool thread.
 */
package com.meituan.met.mercury.load.core;

import android.support.annotation.Nullable;

/** Result of loading one resource. */
public interface LoadCallback {
    void onSuccess(@Nullable DDResource resource);

    void onFail(Exception e);
}
