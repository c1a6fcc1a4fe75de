/*
 * Camera event named camera.onStop, carrying the view id and a reason string the sender sets after
 * construction.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.BaseCameraEvent;

@MsiSupport
public class CameraStopEvent extends BaseCameraEvent {
    public String reason;

    static {
        // Calls PaladinFacade.recordId with a fixed id once, when the class is loaded.
        PaladinFacade.recordId(6566749737598484094L);
    }

    public CameraStopEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "camera.onStop";
    }
}
