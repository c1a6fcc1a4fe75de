/*
 * Keeps one shared moving flag computed from accelerometer events. start registers with
 * OrientalSensorManager, and each event folds its deviation from gravity into an exponential
 * average. stop unregisters and resets the state, and getState reports the flag as 1 or 0.
 */
package com.sankuai.meituan.location.core.algorithm;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.sankuai.meituan.location.core.sensor.OrientalSensorManager;

/**
 * Tracks whether the device is moving from the accelerometer while the locators run: the
 * magnitude's deviation from gravity, smoothed, above a threshold counts as moving.
 */
public final class MotionStateAppender implements OrientalSensorManager.MtSensorEventListener {
    public static final float MOVING_THRESHOLD = 0.6f;
    private static final float GRAVITY = 9.80665f;

    private static volatile MotionStateAppender instance;
    public volatile boolean moving;
    private float smoothed;

    public static MotionStateAppender getInstance() {
        if (instance == null) {
            synchronized (MotionStateAppender.class) {
                if (instance == null) {
                    instance = new MotionStateAppender();
                }
            }
        }
        return instance;
    }

    public void start() {
        OrientalSensorManager.getInstance().registerSensorEventListener(this);
    }

    public void stop() {
        OrientalSensorManager.getInstance().unregisterSensorEventListener(this);
        // Reset so that a later start begins from rest rather than from the previous average.
        smoothed = 0;
        moving = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events with three axes count; anything else leaves the state
        // unchanged.
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // A device lying still reads about 9.81 in magnitude, which gives a deviation near 0.
        float deviation = Math.abs((float) Math.sqrt(x * x + y * y + z * z) - GRAVITY);
        // Example: from 0, two events with a deviation of 2.0 give 0.4 and then 0.72, which passes
        // 0.6 and sets moving.
        smoothed = smoothed * 0.8f + deviation * 0.2f;
        moving = smoothed > MOVING_THRESHOLD;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public int getState() {
        return moving ? 1 : 0;
    }
}
