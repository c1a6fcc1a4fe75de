/*
 * Camera event named camera.onInitDone, carrying the view id and a maxZoom value the sender fills
 * in after construction.
 */
package com.meituan.msi.api.component.camera.cameralmode.event;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.component.camera.BaseCameraEvent;

@MsiSupport
public class CameraReadyEvent extends BaseCameraEvent {
    public int maxZoom;

    static {
        // Calls PaladinFacade.recordId with a fixed id once, when the class is loaded.
        PaladinFacade.recordId(-7699816215278635222L);
    }

    public CameraReadyEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "camera.onInitDone";
    }
}
