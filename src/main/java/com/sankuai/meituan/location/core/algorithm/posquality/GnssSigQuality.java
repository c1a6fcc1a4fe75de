/*
 * Rates how far a GNSS fix can be trusted as one total scale factor, where a larger value means
 * less trust. Satellite-status updates set a geometry-and-signal factor through one of the two
 * gnssStatusEvaluate overloads. Each location passed to addLocation also gets a penalty from basic
 * sanity checks and a factor for how regular its timestamps are. addLocation multiplies these
 * factors together and returns at most 10000. The last values are kept in public fields, so calls
 * must come in time order to give meaningful gaps.
 */
package com.sankuai.meituan.location.core.algorithm.posquality;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import com.sankuai.meituan.location.core.InnerMTLocation;

/**
 * @brief: GNSS信号质量
 */
public class GnssSigQuality {


    /**
     * Timestamp of the last location passed to addLocation. It starts at 0, so the first location
     * with a timestamp above 5000 counts as a long gap and gets a continuity factor of 1000.
     */
    public long mLastGnssLocationTime;
    /**
     * evalTime of the last satellite-status update; addLocation stops using the status factor once
     * a location is 2000 or more past it.
     */
    public long mLastGnssStatusTime;

    /**
     * 基础有效性评估得到的缩放系数
     */
    public double mLastGnssLocationScaleFactor;
    /**
     * Gnss信号信息
     */
    public double mLastGnssStatusScaleFactor;
    /**
     * Running continuity factor: the average of itself and each new gap in seconds, set to 1000
     * after a gap of more than 5000.
     */
    public double mLastGnssContinuityScaleFactor;
    /**
     * Product of the three factors from the last addLocation, stored without the 10000 cap that
     * applies to the returned value.
     */
    public double mLastGnssTotalScaleFactor;

    /**
     * Last gnssBasicEvaluate score: 0 for a clean fix, otherwise a sum of penalties down to -3.
     */
    public double gpsBasicLoss;

    /**
     * 最大的gsv状态衰减值
     */
    public static double MAX_GSV_SCALE_FACTOR = 10;


    /**
     * Cleared by gnssBasicEvaluate on a bad timestamp or a (0,0) position, which makes addLocation
     * return 10000.
     */
    public boolean isValid;


    /**
     * @brief: 计算GNSS SNR 方位角，仰角经过计算后得到的优化系数
     */
    private static double calcGnssStatusScaleFactor(int sumNum, int numUsedInFix, double rawsnr, double sin_dir, double cos_dir) {
        // 合成总体平均相位
        double avedir = Math.sqrt(cos_dir * cos_dir + sin_dir * sin_dir);
        // 平均相位经 sigmoid 映射
        avedir = 1.0 - getSigmoidValue(avedir, 0.0, 1.0, 1.0, 5.0, 0.5, 0.5);
        // 使用卫星数评估
        double avenum = getSigmoidValue((double) sumNum, 1.0, 2.0, 2.0, 0.25, 5.0, 1.0) - 1.0;
        // 使用卫星信噪比评估，这里进行缩放
        double avesnr = getSigmoidValue(rawsnr, 1.0, 2.0, 2.0, 0.25, 15.0, 2.5) - 1.0;
        // 这里返回定位偏差值
        return MAX_GSV_SCALE_FACTOR * Math.exp(-(avedir * avenum * avesnr) / 0.43);
    }

    /**
     * Adds up penalties. The worst case, a stale timestamp plus (0,0) with zero speed and zero
     * accuracy, scores -3. isValid is reset to true on every call before the checks run.
     */
    private double gnssBasicEvaluate(InnerMTLocation loc) {
        double score = 0.0;
        isValid = true;

        // 有效性检测
        // 时间戳未初始化或早于上次定位时间则不可用
        if ((loc.getTimestamp() <= 0) || (loc.getTimestamp() < mLastGnssLocationTime ||
                loc.getTimestamp() < mLastGnssLocationTime
        ))

        {
            isValid = false;
            score += -1.0;
        }
        // 定位纬度经度为（0，0）则可信度基本为0
        if (Math.abs(loc.getLatitude()) < 1e-7 && Math.abs(loc.getLongitude()) < 1e-7) {
            isValid = false;
            score += -1.0;
        }

        // 速度 经度 纬度都归零的数据，可信度低
        if (Math.abs(loc.getLatitude()) < 1e-7 && Math.abs(loc.getSpeed()) < 1e-7 && Math.abs(loc.getLongitude()) < 1e-7) {
            // Adds to the (0,0) penalty above, so a zeroed position with zero speed totals -1.5.
            score += -0.5;
        }

        // 精度归0的精度不可信
        if (loc.getAccuracy() <= 0.0f) {
            score += -0.5;
        }
        return score;
    }

    /**
     * @brief: GPS的信息状态，这里使用卫星定位状态
     */
    public static double gnssStatusEvaluate(GpsStatus status) {

        status.getMaxSatellites();

        double rawsnr = 0.0;
        double sin_dir = 0.0;
        double cos_dir = 0.0;
        double azimuths = 0.0;
        double elevations = 0.0;

        int numUseInFix = 0;

        // Only satellites used in the fix count. Each adds its SNR, times the cosine of its
        // elevation, along its azimuth, so a satellite directly overhead adds almost nothing to
        // the direction sum.
        for (GpsSatellite sat : status.getSatellites()) {
            elevations = sat.getElevation();
            double snr = sat.getSnr();
            if (sat.usedInFix()) {
                numUseInFix++;
                azimuths = sat.getAzimuth();
                azimuths = Math.PI * azimuths / 180.0;
                elevations = Math.PI * elevations / 180.0;
                // 信噪比按仰角投影到水平面作为权重
                double weight = snr * Math.cos(elevations);
                sin_dir += weight * Math.sin(azimuths);
                cos_dir += weight * Math.cos(azimuths);
                rawsnr += snr;
            }
        }
        double avesnr = numUseInFix == 0 ? 0 : rawsnr / numUseInFix;
        // Dividing by total SNR makes the vector's length show how one-sided the used satellites
        // are: near 0 when they surround the receiver, larger when they cluster. Zero SNR gives 0
        // instead of dividing by zero.
        sin_dir = rawsnr == 0 ? 0 : sin_dir / rawsnr;
        cos_dir = rawsnr == 0 ? 0 : cos_dir / rawsnr;

        // calcGnssStatusScaleFactor maps direction spread, satellite count and mean SNR through
        // sigmoids, multiplies them, and returns 10·exp(-product/0.43). That gives about 1 for
        // strong, well-spread signals, up to 10. With no satellites used, it comes to about 9.5.
        return calcGnssStatusScaleFactor(numUseInFix, numUseInFix, avesnr, sin_dir, cos_dir);
    }

    /**
     * @brief: 构造函数
     */
    public GnssSigQuality() {
        // Status, continuity and total factors start at their worst values (10, 1000, 10000), so
        // results before any data arrives rate as poor.
        isValid = true;
        mLastGnssStatusTime = 0;
        mLastGnssLocationTime = 0;
        mLastGnssLocationScaleFactor = 1.0;
        mLastGnssStatusScaleFactor = 10.0;
        mLastGnssContinuityScaleFactor = 1000;
        mLastGnssTotalScaleFactor = 10000;
        gpsBasicLoss = 0.0;
    }

    /**
     * @brief: 添加gnss卫星信息状态
     */
    public void addGnssStatusData(GnssStatus status, long evalTime) {
        // Replaces the status factor outright instead of averaging it with the previous one.
        mLastGnssStatusScaleFactor = gnssStatusEvaluate(status);
        mLastGnssStatusTime = evalTime;
    }

    /**
     * @brief: 添加gps卫星信息状态
     */
    public void addGpsStatusData(GpsStatus status, long evalTime) {
        mLastGnssStatusScaleFactor = gnssStatusEvaluate(status);
        mLastGnssStatusTime = evalTime;
    }

    /**
     * @brief: 添加定位点并返回总体缩放系数
     */
    public double addLocation(InnerMTLocation loc) {

        // 基础有效性评估
        gpsBasicLoss = gnssBasicEvaluate(loc);
        // Must run before mLastGnssLocationTime is overwritten below, because it measures the gap
        // from the previous location.
        double currGnssContinuityScaleFactor = gnssContinuityEvaluate(loc);

        // exp of the penalty magnitude: a score of 0 gives 1, and the -3 worst case gives about
        // 20.
        mLastGnssLocationScaleFactor = Math.exp(Math.abs(gpsBasicLoss));
        if (currGnssContinuityScaleFactor >= 1000) {
            mLastGnssContinuityScaleFactor = 1000;
        } else {
            // Example: a previous value of 1000 and a 1-second gap give 500.5. Steady 1-second
            // updates then halve the distance to 1 on each call.
            mLastGnssContinuityScaleFactor = (mLastGnssContinuityScaleFactor + currGnssContinuityScaleFactor) / 2.0;
        }
        mLastGnssLocationTime = loc.getTimestamp();
        // 卫星状态超过2秒未更新时使用默认系数
        if (loc.getTimestamp() >= mLastGnssStatusTime && (loc.getTimestamp() - mLastGnssStatusTime) >= 2000) {
            // Stale status is replaced by 10, the largest factor the status evaluation produces.
            mLastGnssTotalScaleFactor = mLastGnssLocationScaleFactor * 10 * mLastGnssContinuityScaleFactor;
        }
        else {
            mLastGnssTotalScaleFactor = mLastGnssLocationScaleFactor * mLastGnssStatusScaleFactor * mLastGnssContinuityScaleFactor;
        }


        if (mLastGnssTotalScaleFactor > 10000 || !isValid) {
            return 10000;
        }
        return mLastGnssTotalScaleFactor;
    }

    /**
     * 计算连续度
     *
     */
    public double gnssContinuityEvaluate(InnerMTLocation loc) {
        double currGnssContinuityScaleFactor = 0.0;
        // Gaps up to 5000 become seconds, so 1500 gives 1.5. An equal timestamp reuses the running
        // factor, so a repeated fix doesn't pull it toward 0.
        if ((loc.getTimestamp() - mLastGnssLocationTime <= 5000)) {
            if (loc.getTimestamp() == mLastGnssLocationTime) {
                currGnssContinuityScaleFactor = mLastGnssContinuityScaleFactor;
            } else {
                currGnssContinuityScaleFactor = (double) (loc.getTimestamp() - mLastGnssLocationTime) / 1000.0;
            }
        } else {
            currGnssContinuityScaleFactor = 1000.0;
        }
        return currGnssContinuityScaleFactor;
    }

    /**
     * @brief: GNSS的卫星状态评估
     */
    public static double gnssStatusEvaluate(GnssStatus status) {
        // The GnssStatus accessors need API 24 (N); older devices get 10, the worst status factor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 10;
        }
        int numSats = status.getSatelliteCount();
        double sin_dir = 0.0;
        double cos_dir = 0.0;
        double rawsnr = 0.0;
        double azimuths = 0.0;
        double elevations = 0.0;
        double snr = 0.0;

        int numUseInFix = 0;
        for (int i = 0; i < numSats; i++) {
            elevations = status.getElevationDegrees(i);
            snr = status.getCn0DbHz(i);
            // Same weighting as the GpsStatus overload, using carrier-to-noise density in dB-Hz as
            // the SNR.
            if (status.usedInFix(i)) {
                numUseInFix++;
                azimuths = status.getAzimuthDegrees(i);
                azimuths = Math.PI * azimuths / 180.0;
                elevations = Math.PI * elevations / 180.0;
                // 信噪比按仰角投影到水平面作为权重
                double weight = snr * Math.cos(elevations);
                sin_dir += weight * Math.sin(azimuths);
                cos_dir += weight * Math.cos(azimuths);
                rawsnr += snr;
            }
        }
        double avesnr = (numUseInFix == 0) ? 0 : rawsnr / numUseInFix;
        sin_dir = (rawsnr == 0) ? 0 : sin_dir / rawsnr;
        cos_dir = (rawsnr == 0) ? 0 : cos_dir / rawsnr;
        return calcGnssStatusScaleFactor(numUseInFix, numUseInFix, avesnr, sin_dir, cos_dir);
    }

    /**
     * 获取sigmoid 的值
     */
    private static double
    getSigmoidValue(double x, double v1, double v2, double exponent, double scale, double bias, double alpha) {
        // Generalized logistic curve: it rises from v1 to v2 around x = bias, with scale setting
        // the steepness and exponent and alpha setting the asymmetry.
        return v1 + (v2 - v1) / Math.pow(1 + Math.exp(-scale * x + scale * bias) * exponent, 1 / alpha);
    }
}
