/*
 * Holds the camera component's properties. The top-level fields cover mode, resolution, camera
 * position, flash and frame size, and an _mt block holds the scan and capture tuning options. Each
 * constructor sets defaults, so any field not assigned later keeps them. getEnableLightSensor
 * turns the loosely typed light-sensor flag into a plain boolean.
 */
package com.meituan.msi.api.component.camera;

import android.graphics.RectF;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class CameraParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2656189611020186180L);
    }

    /**
     * The constructor does not create this, so it stays null unless assigned.
     * NativeRenderCameraView checks it before reading sceneToken.
     */
    public MtParam _mt;
    public String frameSize;
    /**
     * NativeRenderCameraView.initView writes the component's view id here before the params reach
     * initChild.
     */
    public String originViewId;
    public String resolution;
    public String mode;
    public String devicePosition;
    public String flash;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String cameraId;
        public RectF scanRect;
        public String sceneToken;
        public int whiteBalance;
        public boolean multiCodeScanTrigger;
        public int maxNumber;
        public float exposure;
        public int scanFormat;
        /**
         * Typed as Object so it can hold a Boolean, a Number or a String. Read it through
         * getEnableLightSensor.
         */
        public Object enableLightSensor;
        public boolean isDarkOpen;
        public int multiFrameNumber;
        public boolean isAutoZoomerOpen;
        public boolean autoFocus;
        public boolean isZoomRestoreOpen;
        public boolean notifyDeviceOrientation;
        public String ratio;
        public boolean touchDetectorEnabled;
        public String pictureSize;
        public boolean keepScanning;
        public float zoom;
        public boolean useNativeZoom;

        public MtParam() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MtParam.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 904809)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 904809);
                return;
            }
            exposure = -1.0f;
            autoFocus = true;
            enableLightSensor = null;
            isDarkOpen = false;
            isAutoZoomerOpen = true;
            isZoomRestoreOpen = false;
            multiCodeScanTrigger = true;
            maxNumber = 1;
            multiFrameNumber = 3;
            keepScanning = false;
        }

        /**
         * Null or an unsupported type gives false, and a Boolean is used as it is. A Number is
         * true only when its intValue is 1, so 1.7 gives true and 2 gives false. A String is true
         * for "true" in any letter case or exactly "1", so "TRUE" is true while " 1" and "yes" are
         * false.
         */
        public boolean getEnableLightSensor() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MtParam.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14723717)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14723717)).booleanValue();
            }
            Object value = this.enableLightSensor;
            if (value == null) {
                return false;
            }
            if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue();
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() == 1;
            } else if (!(value instanceof String)) {
                return false;
            } else {
                if ("true".equalsIgnoreCase((String) value) || "1".equals(this.enableLightSensor)) {
                    return true;
                }
                return false;
            }
        }
    }

    public CameraParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraParam.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 97012)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 97012);
            return;
        }
        mode = "normal";
        resolution = "medium";
        devicePosition = "back";
        flash = "auto";
    }
}
