/*
 * Base class an app extends to give Horn its request factory, UUID provider and push provider.
 * Each getter returns null here, so only the overridden ones supply anything.
 */
package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushProvider;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

/** What Horn needs from the app: the network call factory, a device id and an optional push channel. */
public class HornConfig {
    /** The raw call factory used for config requests. */
    public RetrofitRaw.RawCallFactory getFactory() {
        return null;
    }

    public UuidProvider getUuidProvider() {
        return null;
    }

    public SharkPushProvider getSharkPushProvider() {
        return null;
    }
}
