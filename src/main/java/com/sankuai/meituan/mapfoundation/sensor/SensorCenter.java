/*
 * Wraps a privacy-layer sensor manager built from a Context and token and forwards sensor lookup
 * and listener registration to it. When no manager exists, because the context was null or
 * creation returned null, each method gives null, false or nothing instead of throwing.
 */
package com.sankuai.meituan.mapfoundation.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class SensorCenter {
    public MtSensorManager sensorManager;
    public String token;

    public SensorCenter(Context context, String token) {
        if (context == null) {
            // Returning early leaves both token and sensorManager null.
            return;
        }

        this.token = token;
        // The token goes to Privacy here and is otherwise kept only for the warning logs.
        sensorManager = Privacy.createSensorManager(context, token);
        if (sensorManager == null) {
            Log.w("map-foundation", "SensorCenter cannot get MTSensorManager with context:" + context + ", token:" + this.token);
        }
    }

    public Sensor getDefaultSensor(int sensorType) {
        if (sensorManager == null) {
            return null;
        }

        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        // A missing sensor is only logged; null is still returned.
        if (sensor == null) {
            Log.w("map-foundation", "SensorCenter cannot get sensor type:" + sensorType + ", token:" + token);
        }

        return sensor;
    }

    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        if (sensorManager == null) {
            // false means there is no manager; otherwise the manager's own result is returned.
            return false;
        }
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }

    public void unregisterListener(SensorEventListener listener) {
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(listener);
    }
}
