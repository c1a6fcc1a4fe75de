/*
 * Event sent to the page after the scan camera's torch changes, under the name
 * camera.onSwitchTorch, with the view id carried through BaseCameraEvent and the new torch state.
 */
package com.meituan.msi.api.component.camera.scanmode;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.BaseCameraEvent;

/** The scan camera's torch was switched on or off. */
@MsiSupport
public class OnSwitchTorchEvent extends BaseCameraEvent {
    public boolean isTorchOpen;

    public OnSwitchTorchEvent(int viewId, boolean isTorchOpen) {
        super(viewId);
        this.isTorchOpen = isTorchOpen;
    }

    @Override
    public String getEventName() {
        return "camera.onSwitchTorch";
    }
}
