/*
 * Holds an optional host-set location Provider, where null means none. The field is volatile, so
 * an assignment on one thread is seen by readers on other threads.
 */
package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MtLocation;

/** A custom location source that, when set, takes the place of the location cache. */
public class LocateProviders {
    public interface Provider {
        /** Gets the previous result and returns the location to give out. */
        MtLocation provide(MtLocation last);
    }

    public static volatile Provider customProvider;

    public static Provider getCustomProvider() {
        return customProvider;
    }
}
