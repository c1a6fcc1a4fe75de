/*
 * Keeps the latest barometer reading so a fingerprint builder can add it to its JSON. The single
 * instance registers as a pressure-sensor listener when first created and never unregisters, so
 * readings keep arriving for the life of the process. The sensor callback writes value and time,
 * and addPressureInfo reads them.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Last reading of the barometer (listened to from first use) for the location fingerprint. */
public class LocationProviderS implements SensorEventListener {
    private static volatile LocationProviderS instance;
    /**
     * NaN means there is no reading yet. time is the wall-clock milliseconds when the last reading
     * arrived.
     */
    private volatile float value = Float.NaN;
    private volatile long time;

    private LocationProviderS(Context context) {
        // With a null context or no pressure sensor, the instance exists but never gets a reading,
        // so addPressureInfo adds nothing.
        SensorManager sm = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static LocationProviderS getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationProviderS.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and a context passed in later is
                    // ignored.
                    instance = new LocationProviderS(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Puts "pressure" (value and time) when a reading exists. */
    public void addPressureInfo(JSONObject json) throws JSONException {
        if (json != null && !Float.isNaN(value)) {
            json.put("pressure", new JSONObject().put("value", value).put("time", time));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.values != null && event.values.length > 0) {
            value = event.values[0];
            time = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
