/*
 * Returns the recorded video's temp path, built by the file provider from the video name.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** The recorded video, as a container temp path ("msifile://tmp/..."). */
@MsiSupport
public class StopRecordResp {
    public String tempVideoPath;
}
