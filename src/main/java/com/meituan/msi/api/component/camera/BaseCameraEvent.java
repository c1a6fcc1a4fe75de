/*
 * Base for camera events; each carries the viewId of its source view and names itself through
 * getEventName.
 */
package com.meituan.msi.api.component.camera;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public abstract class BaseCameraEvent {
    public int viewId;

    public BaseCameraEvent(int viewId) {
        this.viewId = viewId;
    }

    public abstract String getEventName();
}
