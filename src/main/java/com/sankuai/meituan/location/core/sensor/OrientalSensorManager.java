/*
 * Multiplexes the accelerometer and magnetic-field sensors to any number of orientation listeners
 * through a single registration with the system SensorManager. Registration and removal are
 * synchronized and keep the listener list and the registered flag in step. The system then calls
 * this object, which copies each event or accuracy change to every listener in turn.
 */
package com.sankuai.meituan.location.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sankuai.meituan.location.core.ContextProvider;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shares one accelerometer and magnetic-field subscription among orientation listeners: the
 * sensors are registered with the first listener and released with the last.
 */
public final class OrientalSensorManager implements SensorEventListener {
    /** A sensor listener that also reports its own state code. */
    public interface MtSensorEventListener extends SensorEventListener {
        int getState();
    }

    private static volatile OrientalSensorManager instance;
    /**
     * Copy-on-write so the sensor callbacks can iterate while register or unregister change the
     * list on another thread.
     */
    private final CopyOnWriteArrayList<MtSensorEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Read and written only inside the synchronized methods; true once the system registration was
     * made.
     */
    private boolean registered;

    public static OrientalSensorManager getInstance() {
        if (instance == null) {
            synchronized (OrientalSensorManager.class) {
                if (instance == null) {
                    instance = new OrientalSensorManager();
                }
            }
        }
        return instance;
    }

    public synchronized void registerSensorEventListener(MtSensorEventListener listener) {
        // A null or already present listener is ignored, so each listener receives every event
        // once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the first listener triggers registration; when no SensorManager is available the
        // flag stays false and the next registration tries again.
        if (!registered) {
            SensorManager sm = sensorManager();
            if (sm != null) {
                Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor mag = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (acc != null) {
                    sm.registerListener(this, acc, SensorManager.SENSOR_DELAY_UI);
                }
                if (mag != null) {
                    sm.registerListener(this, mag, SensorManager.SENSOR_DELAY_UI);
                }
                // Set even when the device has neither sensor, so later listeners do not retry.
                registered = true;
            }
        }
    }

    public synchronized void unregisterSensorEventListener(MtSensorEventListener listener) {
        // Removing an unknown listener is harmless; the system registration is dropped only when
        // the list becomes empty.
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            SensorManager sm = sensorManager();
            if (sm != null) {
                sm.unregisterListener(this);
            }
            registered = false;
        }
    }

    /**
     * Null when ContextProvider has no context yet.
     */
    private static SensorManager sensorManager() {
        Context context = ContextProvider.getContext();
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every listener receives events from both sensors and tells them apart by event.sensor.
        for (MtSensorEventListener l : listeners) {
            l.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (MtSensorEventListener l : listeners) {
            l.onAccuracyChanged(sensor, accuracy);
        }
    }
}
