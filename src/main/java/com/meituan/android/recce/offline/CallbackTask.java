/*
 * Wraps one deferred call to OfflineResourceManager.successOnce. It captures all five arguments at
 * construction, so the call can be posted as a Runnable and later run with exactly those values.
 */
package com.meituan.android.recce.offline;

public final class CallbackTask implements Runnable {

    /**
     * The array reference itself is stored, not a copy, so every holder of the same array shares
     * whatever is written into it.
     */
    public final boolean[] flags;
    public final OfflineLoadCallback listener;
    public final String key;
    public final String version;
    public final FetchTypes.ConfigCallback callback;

    public CallbackTask(boolean[] flags,
                        OfflineLoadCallback listener,
                        String key,
                        String version,
                        FetchTypes.ConfigCallback callback) {
        this.flags = flags;
        this.listener = listener;
        this.key = key;
        this.version = version;
        this.callback = callback;
    }

    public static Runnable create(boolean[] flags,
                                  OfflineLoadCallback listener,
                                  String key,
                                  String version,
                                  FetchTypes.ConfigCallback callback) {
        return new CallbackTask(flags, listener, key, version, callback);
    }

    @Override
    public void run() {
        OfflineResourceManager.successOnce(flags, listener, key, version, callback);
    }
}
