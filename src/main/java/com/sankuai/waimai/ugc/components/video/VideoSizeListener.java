/*
 * Receives video width, height and unapplied rotation in degrees, plus display mode changes with a
 * non-null VideoDisplayConfig.
 */
package com.sankuai.waimai.ugc.components.video;

import android.support.annotation.NonNull;

public interface VideoSizeListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees);

    void onDisplayChanged(int displayMode, @NonNull VideoDisplayConfig videoDisplayConfig);
}
