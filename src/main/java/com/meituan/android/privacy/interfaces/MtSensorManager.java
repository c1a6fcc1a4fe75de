/*
 * The instance form of the SensorManager calls that SensorManagerAop wraps statically, with the
 * same overloads. PrivacySensorManager implements it.
 */
package com.meituan.android.privacy.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;

import java.util.List;

/** SensorManager calls that go through the privacy layer. */
public interface MtSensorManager {
    Sensor getDefaultSensor(int type);

    Sensor getDefaultSensor(int type, boolean wakeUp);

    List<Sensor> getSensorList(int type);

    /**
     * Returns false when registration fails. samplingPeriodUs is in microseconds or one of the
     * SENSOR_DELAY constants, and the platform treats it only as a hint.
     */
    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler);

    void unregisterListener(SensorEventListener listener);

    void unregisterListener(SensorEventListener listener, Sensor sensor);
}
