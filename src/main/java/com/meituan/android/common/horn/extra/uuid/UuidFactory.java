/*
 * Eagerly created singleton whose single UuidProvider asks GetUUID for the UUID on every call,
 * using the context in AppContextHolder. Nothing is cached here, and while there is no context the
 * provider returns null.
 */
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

import com.meituan.android.singleton.AppContextHolder;
import com.meituan.uuid.GetUUID;

/** Horn's device-id source: the app's UUID (GetUUID), read on each request. */
public final class UuidFactory {
    private static final UuidFactory INSTANCE = new UuidFactory();
    private final UuidProvider provider = new UuidProvider() {
        @Override
        public String getUuid() {
            Context context = AppContextHolder.getContext();
            return context == null ? null : GetUUID.getInstance().getUUID(context);
        }
    };

    private UuidFactory() {
    }

    public static UuidFactory getInstance() {
        return INSTANCE;
    }

    public UuidProvider getProvider() {
        return provider;
    }
}
