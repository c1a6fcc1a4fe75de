/*
 * Callback given a host View and new left-top coordinates.
 */
package com.meituan.msc.modules.api.msi.components.coverview;

import android.view.View;

public interface CoverViewPositionListener {
    void onCoverPositionChanged(View host, int leftTopX, int leftTopY);
}
