/*
 * Wraps the recording quality in the _mt block; a quality the camera lacks falls back to high when
 * recording starts.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** CameraContext.startRecord. */
@MsiSupport
public class StartRecordParam {
    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        /** Recording quality as a CamcorderProfile quality (1 high, 5 720p, 6 1080p...); CameraApi sets a default. */
        public Integer quality;
    }
}
