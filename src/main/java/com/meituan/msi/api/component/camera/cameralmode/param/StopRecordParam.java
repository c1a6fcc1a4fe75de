package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

/** CameraContext.stopRecord: stops the recording started by startRecord. */
@MsiSupport
public class StopRecordParam {
}
