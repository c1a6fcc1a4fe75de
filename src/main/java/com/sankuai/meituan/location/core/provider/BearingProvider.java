/*
 * Derives a compass bearing in degrees from the latest accelerometer and magnetometer readings.
 * One shared instance from getInstance owns a sensor listener. Once onStart registers that
 * listener with OrientalSensorManager, it copies each accelerometer or magnetic event into
 * accelVals or magVals. getCurrentBearing turns these cached readings into a rotation matrix and
 * orientation angles, then converts the azimuth from radians to a 0–360 degree value. onStop
 * unregisters the same listener object.
 */
package com.sankuai.meituan.location.core.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.sensor.OrientalSensorManager;

public class BearingProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first event of each type arrives; calculateMatrix returns false while either
     * array is null.
     */
    public float[] accelVals;
    public float[] magVals;
    public boolean isStarted;

    public float[] rotationMatrix;
    /**
     * Azimuth, pitch and roll in radians as written by getOrientation. They start as zeros, so the
     * bearing is 0 until a matrix has been computed.
     */
    public float[] orientationVals;
    public static final String TAG = "GearsHeadingForceAppender ";

    public static BearingProvider INSTANCE;

    public OrientalSensorManager.MtSensorEventListener mMtSensorEventListener;

    static {
        PaladinFacade.recordId(-5665100604998476874L);
    }

    public BearingProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16002740)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16002740);
            return;
        }
        isStarted = false;
        rotationMatrix = new float[16];
        orientationVals = new float[3];

        mMtSensorEventListener = new OrientalSensorManager.MtSensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event == null) {
                    return;
                }

                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Cloned because the framework may reuse the event's values array for later
                    // events. Events from other sensor types are ignored.
                    accelVals = event.values.clone();
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    magVals = event.values.clone();
                }
            }

            @Override
            public int getState() {
                return 17;
            }
        };
    }


    private boolean calculateMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6122939)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6122939);
        }
        // 初始化相关
        if (accelVals == null) {
            return false;
        }
        if (magVals == null) {
            return false;
        }
        try {
            // On failure getOrientation is skipped, and orientationVals keeps the angles from the
            // last successful call.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelVals, magVals)) {
                return false;
            }
            // 得到采样的角度
            SensorManager.getOrientation(rotationMatrix, orientationVals);
        } catch (Exception ex) {
            // reportException can rethrow as a RuntimeException when ExceptionConfig marks the
            // type, so this catch does not guarantee a false return.
            LocateLog.reportException(getClass().getName(), ex);
            return false;
        }
        return true;
    }

    private float getCurrentBearing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15376712)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15376712);
        }
        // The success flag is not checked, so when no matrix can be built the bearing comes from
        // the last stored angles.
        calculateMatrix();
        if (orientationVals == null) {
            return 0;
        }
        // Index 0 is the azimuth. Example: -π/2 radians becomes -90 degrees and then 270.
        return convertHeading2Bearing(toAngle(orientationVals[0]));
    }

    public synchronized static BearingProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16505534)) {
            return (BearingProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16505534);
        }
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance.
        if (INSTANCE == null) {
            INSTANCE = new BearingProvider();
        }
        return INSTANCE;
    }

    private void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8157260)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8157260);
            return;
        }
        try {
            OrientalSensorManager.getInstance().registerSensorEventListener(mMtSensorEventListener);
        } catch (Throwable ex) {
            LocateLog.reportException(getClass().getName(), ex);
        }
    }

    private void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5726552)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5726552);
            return;
        }
        try {
            OrientalSensorManager.getInstance().unregisterSensorEventListener(mMtSensorEventListener);
        } catch (Throwable ex) {
            LocateLog.reportException(getClass().getName(), ex);
        }
    }

    public static float convertHeading2Bearing(float heading) {
        if (PatchProxy.isSupport(new Object[]{new Float(heading)}, null, changeQuickRedirect, 8977410)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(heading)}, null, changeQuickRedirect, 8977410);
        }
        // A single addition maps the -180..180 output of toAngle onto 0..360: -30 becomes 330 and
        // 45 stays 45. Values below -360 stay negative.
        if (heading < 0) {
            return heading + 360;
        } else {
            return heading;
        }
    }

    public static float toAngle(float radians) {
        if (PatchProxy.isSupport(new Object[]{new Float(radians)}, null, changeQuickRedirect, 6082596)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(radians)}, null, changeQuickRedirect, 6082596);
        }
        // Computed in double because of Math.PI and then narrowed to float; π/4 gives 45.
        return (float) (radians * 180.0f / Math.PI);
    }
}
