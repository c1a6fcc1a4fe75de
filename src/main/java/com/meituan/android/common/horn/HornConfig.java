package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushProvider;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;

/** What Horn needs from the app: the network call factory, a device id and an optional push channel. */
public class HornConfig {
    /** The raw call factory used for config requests (a RetrofitRaw.RawCallFactory when the app gives one). */
    public Object getFactory() {
        return null;
    }

    public UuidProvider getUuidProvider() {
        return null;
    }

    public SharkPushProvider getSharkPushProvider() {
        return null;
    }
}
