/*
 * Lists the two uses a camera component can be opened for.
 */
package com.meituan.msi.api.component.camera.cameralmode.options;

/** What the camera is used for: pictures need the camera permission, video also the microphone. */
public enum CameraMode {
    PICTURE,
    VIDEO
}
