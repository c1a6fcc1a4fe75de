/*
 * Hands out the device UUID with double-checked locking. After the first load, a volatile field
 * answers without locking. The first caller under the lock reads the "device_uuid" preferences, or
 * makes and commits a new value when none is stored. getSyncUUID returns the same value and also
 * passes it to an optional callback on the caller's thread.
 */
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device UUID: made once per installation (32 upper-case hex characters), kept in the app's preferences and
 * handed out synchronously; listeners registered for changes hear when a different value is stored.
 */
public class GetUUID {
    static final String PREFS = "device_uuid";
    static final String KEY = "uuid";
    private static final GetUUID INSTANCE = new GetUUID();

    private final List<UUIDChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a value written under the lock is seen by readers that skip the lock.
     */
    private volatile String uuid;

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    /** The UUID (made and stored on first use); the listener, if any, is told it before this returns. */
    public String getSyncUUID(Context context, UUIDListener listener) {
        String value = getUUID(context);
        // A null context yields "", and then the listener is not called.
        if (listener != null && !TextUtils.isEmpty(value)) {
            listener.notify(context, value);
        }
        return value;
    }

    public String getUUID(Context context) {
        String value = uuid;
        if (value != null) {
            return value;
        }
        // Nothing is cached without a context, so a later call with one still loads the stored
        // value.
        if (context == null) {
            return "";
        }
        synchronized (this) {
            if (uuid == null) {
                // The application context is preferred; both branches open the same preferences
                // file.
                SharedPreferences prefs = context.getApplicationContext() != null
                        ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                        : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String stored = prefs.getString(KEY, null);
                if (TextUtils.isEmpty(stored)) {
                    // A random UUID's 36 characters minus its four dashes leave 32 hex characters.
                    // ROOT keeps the locale from changing how letters are upper-cased.
                    stored = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                    // commit writes synchronously, so the value is stored before anyone receives
                    // it.
                    prefs.edit().putString(KEY, stored).commit();
                }
                uuid = stored;
            }
            return uuid;
        }
    }

    public void registerUUIDChangedListener(UUIDChangedListener listener) {
        // A listener already present is not added again. The copy-on-write list allows adding
        // while another thread iterates.
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }
}
