/*
 * Public-field record of one inertial snapshot: a time, an x/y position and altitude, step count,
 * magnetometer vector and accuracy, screen state and phone pose. The constructor assigns each
 * argument as given and keeps the caller's magVec array rather than a copy, so later writes to
 * that array show through here.
 */
package com.sankuai.meituan.location.collector.provider;

import com.meituan.android.paladin.PaladinFacade;

public class CollectInertialInfo {
    public long time;
    public double sensorGpsX;
    public double sensorGpsY;
    public double sensorAltitude;
    public int stepCount;
    public float[] magVec;
    public int magAccuracy;
    public boolean isScreenOn;
    public int phonePose;

    static {
        PaladinFacade.recordId(8822626441436284942L);
    }

    public CollectInertialInfo(long time, double sensorGpsX, double sensorGpsY, double sensorAltitude,
            int stepCount, float[] magVec, int magAccuracy, boolean isScreenOn, int phonePose) {
        this.time = time;
        this.sensorGpsX = sensorGpsX;
        this.sensorGpsY = sensorGpsY;
        this.sensorAltitude = sensorAltitude;
        this.stepCount = stepCount;
        this.magVec = magVec;
        this.magAccuracy = magAccuracy;
        this.isScreenOn = isScreenOn;
        this.phonePose = phonePose;
    }
}
