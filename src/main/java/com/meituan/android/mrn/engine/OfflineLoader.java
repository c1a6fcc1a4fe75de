/*
 * Declares the callback through which a load of a stored bundle reports success, or failure with
 * the LoadOptions that describe it.
 */
package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.config.LoadOptions;

/** Loading of a bundle that is stored on the device. */
public final class OfflineLoader {

    /** Told whether the bundle could be loaded. */
    public interface LoadCallback {
        void onSuccess();

        void onFail(LoadOptions loadOptions);
    }
}
