/*
 * Eagerly created singleton holding one SharkPushProvider, an empty implementation. getProvider
 * returns that same object to every caller.
 */
package com.meituan.android.common.horn.extra.sharkpush;

/** Horn's config-change channel over the Shark long link (SharkPushProvider). */
public final class SharkPushFactory {
    private static final SharkPushFactory INSTANCE = new SharkPushFactory();
    private final SharkPushProvider provider = new SharkPushProvider() {
    };

    private SharkPushFactory() {
    }

    public static SharkPushFactory getInstance() {
        return INSTANCE;
    }

    public SharkPushProvider getProvider() {
        return provider;
    }
}
