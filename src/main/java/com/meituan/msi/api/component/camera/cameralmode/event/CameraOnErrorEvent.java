/*
 * Event sent to the page when the camera fails, under the name camera.onError. It carries the view
 * id through BaseCameraEvent, together with the error text.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.BaseCameraEvent;

/** The camera could not be used (no permission, no scene token, the device failed). */
@MsiSupport
public class CameraOnErrorEvent extends BaseCameraEvent {
    public String errMsg;

    public CameraOnErrorEvent(int viewId, String errMsg) {
        super(viewId);
        this.errMsg = errMsg;
    }

    @Override
    public String getEventName() {
        return "camera.onError";
    }
}
