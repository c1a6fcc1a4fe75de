/*
 * Static pass-throughs for every SensorManager call. Each takes the manager as its first argument,
 * forwards the rest unchanged and returns the platform's own result, so call sites can be
 * rewritten to go through here. The methods themselves check and record nothing.
 */
package com.meituan.android.privacy.aop;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.List;

/** The single place sensor calls go through (hook point of the privacy layer). */
public class SensorManagerAop {
    public static Sensor getDefaultSensor(SensorManager manager, int type) {
        return manager.getDefaultSensor(type);
    }

    /**
     * The platform added this overload in API 21, so callers must be on that level or above.
     */
    public static Sensor getDefaultSensor(SensorManager manager, int type, boolean wakeUp) {
        return manager.getDefaultSensor(type, wakeUp);
    }

    /**
     * Sensor.TYPE_ALL as the type lists every sensor on the device.
     */
    public static List<Sensor> getSensorList(SensorManager manager, int type) {
        return manager.getSensorList(type);
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        return manager.registerListener(listener, sensor, samplingPeriodUs);
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        return manager.registerListener(listener, sensor, samplingPeriodUs, handler);
    }

    /**
     * With maxReportLatencyUs above zero, events may be batched and held for up to that many
     * microseconds before delivery. These overloads need API 19.
     */
    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) {
        return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
        return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }

    /**
     * This form removes the listener from all sensors. The three-argument form below removes it
     * from the given sensor only.
     */
    public static void unregisterListener(SensorManager manager, SensorEventListener listener) {
        manager.unregisterListener(listener);
    }

    public static void unregisterListener(SensorManager manager, SensorEventListener listener, Sensor sensor) {
        manager.unregisterListener(listener, sensor);
    }
}
