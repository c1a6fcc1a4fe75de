package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** Recording has started; the video comes with CameraContext.stopRecord. */
@MsiSupport
public class StartRecordResp {
}
