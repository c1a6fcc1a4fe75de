package com.meituan.android.recce.context;

import com.meituan.android.recce.so.DynSoLoader;

/**
 * Carries the request id and listener from the moment a dynamic library load starts, so
 * RecceContext.onSoLoadResult gets them back along with the load result.
 */
public final class LoadResultCallback implements DynSoLoader.DynSoLoadCallback {
    public final RecceContext loader;
    public final long requestId;
    public final RecceContext.LoadCallback listener;

    public LoadResultCallback(RecceContext loader, long requestId, RecceContext.LoadCallback listener) {
        this.loader = loader;
        this.requestId = requestId;
        this.listener = listener;
    }

    public static DynSoLoader.DynSoLoadCallback create(RecceContext loader, long requestId, RecceContext.LoadCallback listener) {
        return new LoadResultCallback(loader, requestId, listener);
    }

    @Override
    public void onLoadResult(boolean success, DynSoLoader.DynSoSource source, String libName) {
        RecceContext.onSoLoadResult(loader, requestId, listener, success, source, libName);
    }
}
