/*
 * Uses the GNSSModel score to choose between satellite and inertial positioning, and to grade
 * signal quality. GNSSOrInertialSwitch compares the score with a lower threshold when recent speed
 * samples indicate vehicle motion, and with a higher one otherwise. It also records the score and
 * its time for getModelValue. The vehicle decision keeps static state across calls: a 15-second
 * window of speed samples, plus the last motion verdict and the time it was made.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GNSSModelApply {
    public static final int GNSS_LOCATION = 0;
    public static final int INERTIAL_LOCATION = 1;

    public final static int GNSS_QUALITY_GOOD = 163;
    public final static int GNSS_QUALITY_NORMAL = 162;
    public final static int GNSS_QUALITY_POOR = 161;

    private final static double SWITCH_PARAMETER_PDR = 0.5680536;
    private final static double SWITCH_PARAMETER_VEHICLE = 0.4;
    private static List<GNSSSpeedInfo> gps_speed;
    /**
     * 15000 ms, compared against System.currentTimeMillis, so sample timestamps must use that same
     * clock.
     */
    private final static long GPSSPEED_TIMEDELT_LIMIT = 150 * 100;
    private final static double MOTION_TYPE_SPEED_LIMIT = 8.0;

    static {
        PaladinFacade.recordId(-8873056977517182187L);
    }

    private static int lastMotionType = 0;
    private static long lastMotionTypeJudeTime = 0;

    public static class GNSSModelValue {
        public long time;
        public double value;

        public GNSSModelValue(long time, double value) {
            this.time = time;
            this.value = value;
        }
    }

    private static long sModelTime = 0;
    /**
     * Stays -1 until GNSSOrInertialSwitch first runs; GNSSQuality never updates it.
     */
    private static double sModelValue = -1;

    public static int GNSSOrInertialSwitch(double snrAvg, int snrThan25Count, GNSSSpeedInfo gpsSpeed) {
        double value = GNSSModel.getModelValue(snrAvg, snrThan25Count);
        sModelTime = System.currentTimeMillis();
        sModelValue = value;
        // Example: a score of 0.475 picks GNSS at vehicle speed (threshold 0.4) but inertial
        // otherwise (threshold 0.5680536).
        return value >= geThreshold(gpsSpeed, value) ? GNSS_LOCATION : INERTIAL_LOCATION;
    }

    public static int GNSSQuality(double snrAvg, int snrThan25Count) {
        double value = GNSSModel.getModelValue(snrAvg, snrThan25Count);
        if (value > 0.6) {
            return GNSS_QUALITY_GOOD;
        } else if (value > 0.3) {
            return GNSS_QUALITY_NORMAL;
        } else {
            return GNSS_QUALITY_POOR;
        }
    }

    private static double geThreshold(GNSSSpeedInfo gnssSpeedInfo, double modelvalue) {
        if (isVehicle(gnssSpeedInfo, modelvalue)) {
            return SWITCH_PARAMETER_VEHICLE;
        } else {
            return SWITCH_PARAMETER_PDR;
        }
    }

    public static GNSSModelValue getModelValue() {
        return new GNSSModelValue(sModelTime, sModelValue);
    }

    private static boolean isVehicle(GNSSSpeedInfo gnssSpeedInfo, double modelvalue) {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if (gps_speed == null) {
            gps_speed = new ArrayList<GNSSSpeedInfo>();
        }
        Iterator<GNSSSpeedInfo> iterator = gps_speed.iterator();
        // Removes stale samples only from the front and stops at the first one within 15 s, so
        // samples must be added in timestamp order.
        while (iterator.hasNext() && (currentTime - iterator.next().getTimestamp() > GPSSPEED_TIMEDELT_LIMIT)) {
            iterator.remove();
        }
        // A new sample is kept only if it is fresh and the score already reaches the vehicle
        // threshold.
        if (gnssSpeedInfo != null && (currentTime - gnssSpeedInfo.getTimestamp() <= GPSSPEED_TIMEDELT_LIMIT) && modelvalue >= SWITCH_PARAMETER_VEHICLE) {
            gps_speed.add(gnssSpeedInfo);
        }
        // -1 marks an empty window; otherwise the loop builds the mean, e.g. speeds 6 and 12 give
        // 3 + 6 = 9, which reaches the limit of 8.
        double speed = gps_speed.isEmpty() ? -1 : 0;
        for (GNSSSpeedInfo gpsSpeed : gps_speed) {
            speed += gpsSpeed.getGpsspeed() / gps_speed.size();
        }
        if (speed >= 0) {
            lastMotionTypeJudeTime = currentTime;
            if (speed >= MOTION_TYPE_SPEED_LIMIT) {
                lastMotionType = 1;
                flag = true;
            } else {
                lastMotionType = 0;
                flag = false;
            }
        } else if (lastMotionType == 1 && (currentTime - lastMotionTypeJudeTime <= GPSSPEED_TIMEDELT_LIMIT)) {
            flag = true;
            lastMotionTypeJudeTime = currentTime;
        } else {
            flag = false;
            lastMotionTypeJudeTime = currentTime;
            lastMotionType = 0;
        }
        return flag;
    }
}
