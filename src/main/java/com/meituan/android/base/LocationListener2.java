/*
 * Callbacks for a changed MtLocation and for a location failure.
 */
package com.meituan.android.base;

import com.meituan.android.common.locate.MtLocation;

public interface LocationListener2 {
    void onLocationChanged(MtLocation location);

    void onLocationError();
}
