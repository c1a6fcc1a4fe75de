/*
 * Adds loadResource (a name, a URL and a FetchTypes.ConfigCallback) to the bridge callback, and is
 * restricted to library-group use.
 */
package com.meituan.android.recce;

import android.support.annotation.RestrictTo;

import com.meituan.android.recce.offline.FetchTypes;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface OfflineBridgeCallback extends RecceBridgeCallback {
    void loadResource(String name, String url, FetchTypes.ConfigCallback configCallback);
}
