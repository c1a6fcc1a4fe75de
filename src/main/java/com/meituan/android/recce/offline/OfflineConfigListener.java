/*
 * Defines the callback for an offline-config request, which carries a Context, a tag and an
 * OfflineLoadCallback.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface OfflineConfigListener {

	void onOfflineConfig(Context ctx, String tag, OfflineLoadCallback callback);

}
