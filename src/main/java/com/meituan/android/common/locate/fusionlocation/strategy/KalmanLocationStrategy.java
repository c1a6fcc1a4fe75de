/*
 * Flags drifting location fixes by running an extended Kalman filter over a four-value state
 * (local x, local y, heading angle, speed), then applying distance, speed, provider and
 * satellite-score rules. filterLocation drives each point. It resets the filter through initialize
 * on a scene switch or a gap over 60 s. Otherwise it calls predict, setNoise and update in that
 * order, turns the filtered position back into latitude and longitude, and measures how far the
 * observed fix lies from it. The verdict and its reason go into the caller's JSONObject, and runs
 * of passed and flagged points are counted on the TrackState. All matrices, flags and thresholds
 * are shared statics with no locking, so every caller works on one single filter.
 */
package com.meituan.android.common.locate.fusionlocation.strategy;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.TrackState;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureConfig;
import com.meituan.android.common.locate.fusionlocation.featues.MotionFeatures;
import com.meituan.android.common.locate.fusionlocation.controller.FusionController;
import com.meituan.android.common.locate.fusionlocation.matrix.Matrix2;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.fusionlocation.utils.GeoUtils;
import com.meituan.android.common.locate.platform.logs.LocateLog2;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.reporter.ReporterConfig2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class KalmanLocationStrategy {
    /**
     * When PatchProxy reports a replacement through this object, each method hands over its
     * arguments and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filter state as a 1×4 row: x and y in the toLocalXY frame around the initialize origin,
     * heading in radians normalised by GeoUtils.normalizeAngle, and speed.
     */
    public static Matrix2 mX = new Matrix2(1, 4);//preState
    public static Matrix2 tempX = new Matrix2(1, 4);//preState
    /**
     * Observation row with the same layout as mX, refilled by setNoise for every point.
     */
    public static Matrix2 mY = new Matrix2(1, 4); //mObserve
    /**
     * predict uses this as the transition Jacobian F, and update uses H instead.
     */
    public static Matrix2 mH = Matrix2.identity(4, 4); // 状态转移矩阵
    public static Matrix2 P = Matrix2.identity(4, 4); // 状态协方差
    public static Matrix2 tempP = Matrix2.identity(4, 4); // 预测后的状态协方差
    /**
     * Added to the covariance on every predict; its real values are set in initialize.
     */
    public static Matrix2 Q = Matrix2.identity(4, 4); // 推演噪声
    public static Matrix2 H = Matrix2.identity(4, 4); // 观测矩阵
    /**
     * Rebuilt on every setNoise call; a huge diagonal entry makes update almost ignore that
     * observed component.
     */
    public static Matrix2 R = Matrix2.identity(4, 4); // 观测噪声
    /**
     * Scales the motion in predict and the point-to-point speed in filterLocation; it keeps its
     * previous value when the TrackState has no last time.
     */
    public static long dt = 1000;//与上一个位置点的时间间隔（毫秒）
    /**
     * Repeated for a duplicate timestamp, it relaxes two speed rules after a flagged point and
     * switches the continuous-bad timer between restart and check.
     */
    public static boolean lastFlag = false;//上次位置点曝光是否飘点
    public static double speed = 0;//当前点和前一个点的速度
    public static boolean isLongGap = false;//与上一个点的时间间隔是否超过一分钟
    public static boolean isFlag = false;//当前点是否飘点
    public static String reason = "默认非飘点";//飘点原因
    /**
     * Multiplier on squared accuracy in R, and the default passed when the satellite score cannot
     * be read.
     */
    public static double R_VaLUE = 10;

    //飘点判断相关的阈值
    public static double indoorGnssThreshold = ReporterConfig2.getInstance(ContextProvider2.getContext()).getIndoorGnssThreshold();
    /**
     * These thresholds are read once when the class initialises; nothing in this class reads them
     * again.
     */
    public static double outdoorGnssThreshold = ReporterConfig2.getInstance(ContextProvider2.getContext()).getOutdoorGnssThreshold();
    public static int networkAcc = ReporterConfig2.getInstance(ContextProvider2.getContext()).getNetworkAccuracyThreshold();
    public static double indoorNetworkSpeedThreshold = ReporterConfig2.getInstance(ContextProvider2.getContext()).getIndoorNetworkSpeedThreshold();//室内场景网络点的速度阈值
    public static double indoorGpsSpeedThreshold = ReporterConfig2.getInstance(ContextProvider2.getContext()).getIndoorGpsSpeedThreshold();//室内场景GPS点的速度阈值
    public static double indoorlimit = ReporterConfig2.getInstance(ContextProvider2.getContext()).getIndoorDistanceLimit();//室内预测和观测间的距离阈值
    public static double outdoorlimit = ReporterConfig2.getInstance(ContextProvider2.getContext()).getOutdoorDistanceLimit();//室外预测和观测间的距离阈值
    /**
     * Keys into the map returned by FeatureConfig.getGnssFeatures.
     */
    public static String gpsTimeStampKey = "gnssStatusTimeStamp";
    public static String gpsStateKey = "gnssStatusScore";
    public static String gpsAllCountKey = "totalSateCount";
    public static String gpsUsedCountKey = "usedGpsSateCount";
    public static String naviKey = "navi_instant";
    /**
     * Start time of the current run of flagged points, used by the time limit in filterLocation.
     */
    public static long lastGnssCheckTime = 0;
    /**
     * Origin of the local frame, set only by initialize; every later fix is measured from it.
     */
    public static double initLatitude = 0, initLongitude = 0;

    /**
     * Kalman correction: innovation y = mY − mX·H, gain K = P·Hᵀ·(H·P·Hᵀ + R)⁻¹, new state mX +
     * y·Kᵀ. It must follow predict and setNoise, which supply the predicted P and fresh mY, H and
     * R.
     */
    public static void update() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KalmanLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3050517)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3050517);
            return;
        }
        Matrix2 temp1 = mY.minus(mX.times(H));
        // Wraps the heading innovation into [−π, π]. For example, observed 3.0 against predicted
        // −3.0 gives 6.0, which becomes about −0.28, so the correction turns the short way round.
        if (temp1.get(0, 2) > Math.PI) {
            temp1.set(0, 2, temp1.get(0, 2) - 2 * Math.PI);
        }
        if (temp1.get(0, 2) < -Math.PI) {
            temp1.set(0, 2, temp1.get(0, 2) + 2 * Math.PI);
        }
        Matrix2 temp2 = P.times(H.transpose()).times(H.times(P).times(H.transpose()).plus(R).inverse());
        // The row-vector innovation is multiplied by the transposed gain on the right, matching the
        // row-vector state layout.
        mX = mX.plus(temp1.times(temp2.transpose()));
        // The correction can push the heading past ±π, so it is normalised again.
        mX.set(0, 2, GeoUtils.normalizeAngle(mX.get(0, 2)));
        Matrix2 identity = Matrix2.identity(4, 4);
        // Joseph-form covariance update (I − K·H)·P·(I − K·H)ᵀ + K·R·Kᵀ, which keeps P symmetric
        // even when the gain is not exactly optimal.
        P = identity.minus(temp2.times(H)).times(P).times(identity.minus(temp2.times(H)).transpose()).plus(temp2.times(R).times(temp2.transpose()));
    }


    //初始化卡尔曼参数
    public static void initialize(MtLocation mtLocation) {
        // Resets the filter on the given fix. It makes the fix the frame origin, takes heading and
        // speed from it, and sets wide initial covariance and fixed process noise.
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect changeQuickRedirect = KalmanLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14099091)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14099091);
            return;
        }
        // Later positions are measured from this fix, so the state starts at x = y = 0.
        initLatitude = mtLocation.getLatitude();
        initLongitude = mtLocation.getLongitude();
        mX.set(0, 0, 0);//卡尔曼初始x坐标
        mX.set(0, 1, 0);//卡尔曼初始y坐标
        // Bearing degrees become radians mirrored about π/2. A bearing of 90 gives angle 0, along
        // which predict advances x through cos.
        mX.set(0, 2, GeoUtils.normalizeAngle(Math.PI / 2 - GeoUtils.toRadians(mtLocation.getBearing())));//卡尔曼初始航向角
        mX.set(0, 3, mtLocation.getSpeed());//卡尔曼初始速度
        tempX = mX;
        P = Matrix2.identity(4, 4);
        // Variances of 500² for position, π² for heading and 50² for speed, so the first updates
        // lean on the observations.
        P.set(0, 0, 500 * 500);//卡尔曼初始x坐标噪声
        P.set(1, 1, 500 * 500);//卡尔曼初始y坐标噪声
        P.set(2, 2, Math.PI * Math.PI);//卡尔曼初始航向角噪声
        P.set(3, 3, 50 * 50);//卡尔曼初始空间速度噪声
        tempP = P;
        // Per-step process noise: 8² on position and speed, π²/16 on heading.
        Q = Matrix2.identity(4, 4);
        Q.set(0, 0, 8 * 8); //插入到下次曝光的噪声
        Q.set(1, 1, 8 * 8); //插入到下次曝光的噪声
        Q.set(2, 2, Math.PI * Math.PI / 16); //插入到下次曝光的噪声
        Q.set(3, 3, 8 * 8); //插入到下次曝光的噪声
    }

    /**
     * Fills the observation mY from the fix and picks H and R by provider, indoor flag, last
     * motion state and satellite features. Later blocks override earlier ones: the indoor speed
     * rules beat the provider choice, and the final "mars" block beats both when GNSS features are
     * enabled.
     */
    public static void setNoise(MtLocation pMtLocation, boolean inHome, String lastMotionState) {
        Object[] objArr = {pMtLocation, Byte.valueOf(inHome ? (byte) 1 : (byte) 0), lastMotionState};
        ChangeQuickRedirect changeQuickRedirect = KalmanLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3075604)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3075604);
            return;
        }
        // Projects the fix into the same local frame as mX, around the initialize origin.
        Pair<Double, Double> xy = GeoUtils.toLocalXY(pMtLocation.getLatitude(), pMtLocation.getLongitude(), initLatitude, initLongitude, 0);
        mY.set(0, 0, xy.first);
        mY.set(0, 1, xy.second);
        mY.set(0, 2, GeoUtils.normalizeAngle(Math.PI / 2 - GeoUtils.toRadians(pMtLocation.getBearing())));//观测航向角
        mY.set(0, 3, pMtLocation.getSpeed());//观测速度

        // Fresh matrices each call, so entries zeroed for a previous "gears" point do not carry
        // over.
        H = Matrix2.identity(4, 4); // 观测矩阵
        R = Matrix2.identity(4, 4); // 观测噪声方差
        if (inHome) {
            // For "gears", the heading and speed rows are zeroed in H and mY and given variance
            // 1E15, so only position is corrected, here with a 50 m standard deviation.
            if ("gears".equals(pMtLocation.getProvider())) {
                R.set(0, 0, (50 * 50));
                R.set(1, 1, (50 * 50));
                H.set(2, 2, 0);
                mY.set(0, 2, 0);
                R.set(2, 2, 1E15);
                H.set(3, 3, 0);
                mY.set(0, 3, 0);
                R.set(3, 3, 1E15);
            } else {
                if (FusionController.getInstance().isGnssFeatureEnabled()) { //GPS状态特征可用时按打分放大观测噪声
                    // Position variance is accuracy² times the satellite score. For example,
                    // accuracy 20 with score 2 gives 800.
                    R.set(0, 0, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * (FusionUtils.parseDouble(FeatureConfig.getGnssFeatures().get(gpsStateKey), R_VaLUE)));//进行x的观测
                    R.set(1, 1, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * (FusionUtils.parseDouble(FeatureConfig.getGnssFeatures().get(gpsStateKey), R_VaLUE))); //进行y的观测
                } else {
                    R.set(0, 0, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * R_VaLUE);//进行x的观测
                    R.set(1, 1, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * R_VaLUE); //进行y的观测
                }
                R.set(2, 2, Math.PI * Math.PI);//进行heading的观测.方差
                R.set(3, 3, 500 * 500);//进行速度的观测
            }
            // After a "静止" motion state, a reported speed above 3 keeps position at 50² and
            // removes the speed observation.
            if ("静止".equals(lastMotionState) && pMtLocation.getSpeed() > 3) {
                R.set(0, 0, (50 * 50));
                R.set(1, 1, (50 * 50));
                mY.set(0, 3, 0);
                R.set(3, 3, 1E15);
            } else if (pMtLocation.getSpeed() > 5) {
                R.set(0, 0, 500 * 500);//进行x的观测
                R.set(1, 1, 500 * 500); //进行y的观测
                mY.set(0, 3, 0);
                R.set(3, 3, 1E30);
            }
        } else {
            // Outdoors, a "gears" fix is trusted even less on position than indoors: 500² instead
            // of 50².
            if ("gears".equals(pMtLocation.getProvider())) {
                R.set(0, 0, 500 * 500); //进行x的观测
                R.set(1, 1, 500 * 500);
                H.set(2, 2, 0);
                mY.set(0, 2, 0);
                R.set(2, 2, 1E15);
                H.set(3, 3, 0);
                mY.set(0, 3, 0);
                R.set(3, 3, 1E15);
            } else {
                // The score scales position noise only when it is at most 3. Heading and speed
                // variances tighten once speed reaches 3.
                if (FusionController.getInstance().isGnssFeatureEnabled() && (FusionUtils.parseDouble(FeatureConfig.getGnssFeatures().get(gpsStateKey), R_VaLUE) <= 3)) {
                    R.set(0, 0, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * (FusionUtils.parseDouble(FeatureConfig.getGnssFeatures().get(gpsStateKey), R_VaLUE)));//进行x的观测
                    R.set(1, 1, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * (FusionUtils.parseDouble(FeatureConfig.getGnssFeatures().get(gpsStateKey), R_VaLUE)));//进行y的观测
                    R.set(2, 2, pMtLocation.getSpeed() >= 3 ? 0.12184696791468343 : (Math.PI * Math.PI));//进行方向的观测
                    R.set(3, 3, pMtLocation.getSpeed() >= 3 ? 3 * 3 : 10 * 10);
                } else {
                    // Without a usable low score, the noise is accuracy² · R_VaLUE / 2. For
                    // example, accuracy 10 gives 500.
                    R.set(0, 0, pMtLocation.getAccuracy() * pMtLocation.getAccuracy()*R_VaLUE/2);
                    R.set(1, 1, pMtLocation.getAccuracy() * pMtLocation.getAccuracy()*R_VaLUE/2);
                    R.set(2, 2, pMtLocation.getSpeed() >= 3 ? 0.12184696791468343 : (Math.PI * Math.PI) / 2);
                    R.set(3, 3, pMtLocation.getSpeed() >= 3 ? 3 * 3 : 10 * 10);
                }
            }
        }
        // For "mars" with GNSS features enabled, this replaces the earlier R. Fewer than 4 used
        // satellites gives the looser noise, otherwise the halved noise. With features disabled, R
        // is left as set above.
        if ("mars".equals(pMtLocation.getProvider())) { //GPS
            if (FusionController.getInstance().isGnssFeatureEnabled() && (FusionUtils.parseInt(FeatureConfig.getGnssFeatures().get(gpsUsedCountKey), 0) < 4)) {
                R.set(0, 0, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * R_VaLUE);//进行x的观测
                R.set(1, 1, pMtLocation.getAccuracy() * pMtLocation.getAccuracy() * R_VaLUE); // 噪声方阵, 观测噪声
                R.set(2, 2, pMtLocation.getSpeed() >= 3 ? 0.27415567780803773 : (Math.PI * Math.PI) * 0.25);
                R.set(3, 3, pMtLocation.getSpeed() >= 3 ? 10 * 10 : 50 * 50);
            } else if (FusionController.getInstance().isGnssFeatureEnabled()) {
                R.set(0, 0, pMtLocation.getAccuracy() * pMtLocation.getAccuracy()*R_VaLUE/2);//进行x的观测
                R.set(1, 1, pMtLocation.getAccuracy() * pMtLocation.getAccuracy()*R_VaLUE/2); // 噪声方阵, 观测噪声
                R.set(2, 2, pMtLocation.getSpeed() >= 3 ? 0.12184696791468343 : (Math.PI * Math.PI) / 2);
                R.set(3, 3, pMtLocation.getSpeed() >= 3 ? 3 * 3 : 10 * 10);
            }
        }

    }

    /**
     * Projects state and covariance one step of dt ahead. Indoors, it cuts speed to a tenth and
     * uses an identity transition. Outdoors, it moves the position along the heading and builds
     * the Jacobian in mH, then sets P = mH·P·mHᵀ + Q.
     */
    public static void predict(boolean inHome) {
        Object[] objArr = {Byte.valueOf(inHome ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = KalmanLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14278707)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14278707);
            return;
        }
        Matrix2 tempmX = mX;
        // Indoors the position is held and speed decays tenfold per step, while mH is reset to
        // identity.
        if (inHome) {
            double tempSpeed = tempmX.get(0, 3);
            tempSpeed = tempSpeed / 10.0;
            mX.set(0, 3, tempSpeed);
            mH = Matrix2.identity(4, 4);
        } else {
            double tempPositionX = tempmX.get(0, 0);   //获得卡尔曼x坐标
            double tempPositionY = tempmX.get(0, 1);    //获得卡尔曼y坐标
            double tempAngle = tempmX.get(0, 2);//获得卡尔曼航向角
            double tempSpeed = tempmX.get(0, 3);  //获得卡尔曼速度
            // dt is in milliseconds, hence the division by 1000. Speed 10 at angle 0 with dt 2000
            // moves x by 20.
            mX.set(0, 0, tempPositionX + (dt) * tempSpeed * Math.cos(tempAngle) / 1000);
            mX.set(0, 1, tempPositionY + (dt) * tempSpeed * Math.sin(tempAngle) / 1000);
            // Partial derivative of x with respect to heading: the derivative of cos θ is −sin θ,
            // giving the minus sign.
            mH.set(0, 2, -Math.sin(tempAngle) * tempSpeed * (dt) / 1000); //疑问？ 为什么是负的
            mH.set(0, 3, Math.cos(tempAngle) * (dt) / 1000);
            mH.set(1, 2, Math.cos(tempAngle) * tempSpeed * (dt) / 1000);
            mH.set(1, 3, Math.sin(tempAngle) * (dt) / 1000);
        }
        //推测X曲线
        //方程 X(t) = F(t-1) * X(t-1) + W(t);
        tempP = mH.times(P).times(mH.transpose()).plus(Q); //Pt  = F *P(t-1) * F.transpose + Q;
        tempX = mX;
        // update reads P, so the predicted covariance must be stored here.
        P = tempP;
    }


    /**
     * Returns true when the fix is judged a drift point. It records dt, the distances, the
     * filtered position, the counters and the reason in JsonObj, and updates the TrackState
     * counters and lastFlag.
     */
    public static boolean filterLocation(MtLocation pMtLocation, Boolean isHome, JSONObject JsonObj, TrackState trackState) {
        Object[] objArr = {pMtLocation, isHome, JsonObj, trackState};
        ChangeQuickRedirect changeQuickRedirect = KalmanLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11392788)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11392788)).booleanValue();
        }
        // A fix without valid coordinates is flagged at once, before any filter or counter state
        // changes.
        if (!LocationUtils.isValidLatLon(pMtLocation)) {
            return true;
        }
        // The per-point verdict starts as pass and is rebuilt below.
        isLongGap = false;
        isFlag = false;
        reason = "默认非飘点";
        try {
            if (trackState.lastLocationTime != 0) {
                // With no last time, dt keeps its previous value, 1000 by default.
                dt = trackState.currentLocationTime - trackState.lastLocationTime;
                JsonObj.put("时间间隔", dt);
                isLongGap = dt > 60000;
            }
            //关于本次曝光点和上次曝光点的时间间隔处理
            //1、如果插值和运动点是同一个点
            //2、如果是切换场景后曝光的第一个点
            //3、长间隔返回（dt大于一分钟），重置卡尔曼滤波，当前点不认为是飘点
            //4、正常曝光用卡尔曼预测，并更新参数
            if (trackState.currentLocationTime == trackState.lastLocationTime) {
                // Same timestamp: the earlier verdict is repeated without touching the filter.
                // This also avoids the speed division, where dt would be 0.
                reason = "和上一个点为同一个点";
                JsonObj.put("当前点是否飘点", lastFlag);
                JsonObj.put("判断原因", reason);
                return lastFlag;//如果是插值的点，则按照上一个点的结果
            } else if (trackState.sceneSwitchFlag == 1 || isLongGap) {
                //场景切换，第一个点不认为飘点，重置卡尔曼滤波
                initialize(pMtLocation);
                // After a reset the point always passes, and the reason shows the gap in seconds
                // or the cold start.
                reason = isLongGap ? ("放-后台返回,距上一个点:" + FusionUtils.formatValue(Double.valueOf(dt / 1000D)) + "s") : "放-主流程首点冷启动";
                JsonObj.put("当前点是否飘点", isFlag);
                JsonObj.put("判断原因", reason);
                lastFlag = isFlag;
                trackState.continuousPassCount++;
                trackState.continuousBadCount = 0;
                return lastFlag;
            }
            //位置点曝光的时间间隔
            //更新位置点，确定量测向量Y
            //位置点是否异常的判断
            String lastMotionState = FusionUtils.parseString(MotionFeatures.getFeatures().get("motionState"), "");
            JsonObj.put("动静", lastMotionState);
            JsonObj.put("室内静止", "静止".equals(lastMotionState) && isHome.booleanValue());

            // 卡尔曼预测，更新预测协方差。
            predict(isHome);
            // 设置噪声
            setNoise(pMtLocation, isHome, lastMotionState);
            //计算前后两个点的距离和速度绝对值。
            double mt = 0;
            // Without a last location, mt stays 0 and so does speed.
            if (trackState.lastLocation != null) {
                mt = GeoUtils.distance(pMtLocation.getLongitude(), pMtLocation.getLatitude(), trackState.lastLocation.getLongitude(), trackState.lastLocation.getLatitude());// 单位为M
            }
            // Metres per second from metres and milliseconds. For example, 30 m over 1500 ms gives
            // 20, which trips the 20 m/s rule unless the last point was flagged.
            speed = mt / dt * 1000.0;//速度绝对值
            JsonObj.put("前后点距离", FusionUtils.formatValue(Double.valueOf(mt)));
            JsonObj.put("前后点速度", FusionUtils.formatValue(Double.valueOf(speed)));

            //卡尔曼更新
            update();

            //对比当前点和预测+更新点之间的距离
            Pair<Double, Double> xy = GeoUtils.toLatLon(mX.get(0, 0), mX.get(0, 1), initLatitude, initLongitude, 0);
            double latEkf = xy.first;
            double lonEkf = xy.second;
            double kfUpdateAndObserveDistance = GeoUtils.distance(lonEkf, latEkf, pMtLocation.getLongitude(), pMtLocation.getLatitude());
            JsonObj.put("mFusionMarsLat", FusionUtils.formatCoordinate(Double.valueOf(latEkf)));
            JsonObj.put("mFusionMarsLon", FusionUtils.formatCoordinate(Double.valueOf(lonEkf)));
            JsonObj.put("kfUpdateAndObserveDistance", FusionUtils.formatValue(Double.valueOf(kfUpdateAndObserveDistance)));
            //写入卡尔曼信息，距离差大于5000的添加进去
            if (kfUpdateAndObserveDistance > 5000) {
                try {
                    // Matrix dumps are written only for gaps above 5000, and a failure here is
                    // logged without affecting the verdict.
                    JsonObj.put("Kalman Matrix", "mX" + mX.toString() + "mY" + mY.toString() + "mH" + H.toString() + "P" + P.toString() + "R" + R.toString());
                } catch (Exception e) {
                    LocateLog2.logError("fusionLocationError: " + e.getMessage());
                }
            }
            //正式开始判断是否飘点了，室外室内分别卡尔曼预测距离判断;或者前后两个点的距离和速度或者结合的一些小规则
            if (!isHome && kfUpdateAndObserveDistance >= outdoorlimit) {
                isFlag = true;
                reason = "卡-室外预测和观测距离" + FusionUtils.format(kfUpdateAndObserveDistance) + "ge" + outdoorlimit + "米";
            } else if (isHome && kfUpdateAndObserveDistance >= indoorlimit) {
                isFlag = true;
                reason = "卡-室内预测和观测距离" + FusionUtils.format(kfUpdateAndObserveDistance) + "ge" + indoorlimit + "米";
            } else if (pMtLocation.getAccuracy() >= networkAcc && "gears".equals(pMtLocation.getProvider())) {
                isFlag = true;
                reason = "卡-network-acc" + FusionUtils.formatAccuracy(pMtLocation.getAccuracy()) + "-ge" + networkAcc;
                // A "gears" fix flagged for poor accuracy is also marked in its extras under
                // naviKey.
                pMtLocation.getExtras().putInt(naviKey, 1);
            } else if (speed >= 20 && !lastFlag) {
                // After a flagged point, this rule is skipped, so a run of jumps is not flagged on
                // speed alone.
                isFlag = true;
                reason = "卡-前后两点间speed" + FusionUtils.format(speed) + "-ge20m/s";
            } else if (mt >= 20 && dt < 1000) {
                isFlag = true;
                reason = "卡-前后两点间dis" + FusionUtils.format(mt) + "-ge20米";
            } else if (isHome && speed >= 5 && !lastFlag) {
                isFlag = true;
                reason = "卡-室内点speed-ge5m/s";
            } else if (isHome && speed >= indoorNetworkSpeedThreshold && "gears".equals(pMtLocation.getProvider())) {
                isFlag = true;
                reason = "卡-室内网络点speed-ge15m/s";
            } else if (isHome && speed >= indoorGpsSpeedThreshold && "mars".equals(pMtLocation.getProvider())) {
                isFlag = true;
                reason = "卡-室内gps点speed-ge20m/s";
            }
            // For "mars", comparing the reported speed with the point-to-point speed can override
            // the chain above in either direction. For example, reported 12 against measured 14
            // differ by 2, so an earlier flag is cleared.
            if ("mars".equals(pMtLocation.getProvider()) && Math.abs(speed - pMtLocation.getSpeed()) >= 5) {
                isFlag = true;
                reason = "卡-前后两点间speed和gps速度差异-ge5m/s";
            } else if ("mars".equals(pMtLocation.getProvider()) && pMtLocation.getSpeed() < 1 && speed >= 5) {
                isFlag = true;
                reason = "卡-gps自身0速度但空间速度大于5";
            } else if ("mars".equals(pMtLocation.getProvider()) && pMtLocation.getSpeed() >= 1 && Math.abs(speed - pMtLocation.getSpeed()) < 5) {
                isFlag = false;
                reason = "放-gps-speed=gt1-absdiff小于5m/s";
            }

            //如果是gps，再次基于GPS状态打分分析;卡尔曼和速度判断为非飘点，再基于GPS状态异常判断为飘点
            if ("mars".equals(pMtLocation.getProvider()) && !isFlag) {
                // The satellite score is checked only when the earlier rules passed the point, the
                // satellite count is positive and the score is at most 10 s old.
                if (FusionController.getInstance().isGnssFeatureEnabled()) {
                    HashMap<String, Object> features = FeatureConfig.getGnssFeatures();
                    int gpsAllCount = FusionUtils.parseInt(features.get(gpsAllCountKey), 0);
                    long gpsTime = FusionUtils.parseLong(features.get(gpsTimeStampKey), 0L);
                    double currentScore = FusionUtils.parseDouble(features.get(gpsStateKey), 10d);
                    JsonObj.put(gpsStateKey, FusionUtils.formatValue(Double.valueOf(currentScore)));
                    //首先要判断GPS的状态特征时间是否正常
                    if (gpsAllCount > 0 && (System.currentTimeMillis() - gpsTime <= 10000)) {
                        //GPS状态是ok的，看一下是哪里的点，判断阈值
                        if (isHome) {
                            //室内的判断
                            if (currentScore <= indoorGnssThreshold) {
                                // A score at or below the threshold keeps the pass and only
                                // changes the reason.
                                reason = "放-室内gnss" + FusionUtils.format(currentScore) + "-le" + indoorGnssThreshold;
                            } else {
                                isFlag = true;
                                reason = "卡-室内gnss" + FusionUtils.format(currentScore) + "-gt" + indoorGnssThreshold;
                            }
                        } else {
                            //室外的判断
                            if (currentScore <= outdoorGnssThreshold) {
                                reason = "放-室外gnss" + FusionUtils.format(currentScore) + "-le" + outdoorGnssThreshold;
                            } else {
                                isFlag = true;
                                reason = "卡-室外gnss" + FusionUtils.format(currentScore) + "-gt" + outdoorGnssThreshold;
                            }
                        }
                    }
                }
            }
            // For "mars", any travelMode other than −1 passes the point, whatever was decided
            // above.
            if ("mars".equals(pMtLocation.getProvider()) && trackState.travelMode != -1) {
                isFlag = false;
                reason = "放-驾车或步行";
            }
            //生效或者说操作点处理
            if (isFlag) {
                // A flagged point starts or extends a bad run and clears the pass run.
                trackState.continuousPassCount = 0;
                trackState.continuousBadCount++;
                LocateLog2.logPoint(pMtLocation, "bad_point", "", 1);
                //连续插点控制,针对读取后台配置，非一致性分支上的个数和时间以及卡尔曼或流程中的条数分别进行控制哦
                // 1.先根据分支上的个数进行控制
                int limitCount = ReporterConfig2.getInstance(ContextProvider2.getContext()).getMaxContinuousBadCount();// 从分支配置上读取一下
                // Count limit: with limitCount 3, the third consecutive flagged point is released
                // and the counters reset.
                if (trackState.continuousBadCount >= limitCount) {
                    isFlag = false;
                    reason = "放-主流程连续卡点>" + limitCount;
                    trackState.continuousPassCount++;
                    trackState.continuousBadCount = 0;
                }
                // 2.再根据分支上的时间戳进行控制
                // lastFlag =  true;说明上一个点就是一个飘点，当前是一个卡点，那么开始记录一下时间，然后进行判断
                long nowTime, nowTimeThreshold;
                // The time limit runs even when the count limit has already released the point. A
                // first flagged point after a pass restarts the timer; later ones are released
                // once the elapsed time reaches the configured maximum.
                if (!lastFlag) {
                    //lastFlag = false 如果上一个点就不是一个飘点，说明是非连续，那么需要重置一下计时器
                    lastGnssCheckTime = System.currentTimeMillis();
                } else {
                    //如果上一个点就是飘点，那么就开始走时间逻辑来判断是否连续卡点的条数超过了设定
                    nowTimeThreshold = ReporterConfig2.getInstance(ContextProvider2.getContext()).getMaxContinuousBadTime();
                    nowTime = System.currentTimeMillis() - lastGnssCheckTime;
                    if (nowTime >= nowTimeThreshold) {
                        isFlag = false;
                        reason = "放-主流程连续卡点时间>" + nowTimeThreshold;
                        trackState.continuousPassCount++;
                        trackState.continuousBadCount = 0;
                        lastGnssCheckTime = 0;
                    }
                }
            } else {
                // A passed point extends the pass run and ends any bad run.
                trackState.continuousPassCount++;
                trackState.continuousBadCount = 0;
            }
            // Saved only on the normal path; the early returns set or keep it themselves.
            lastFlag = isFlag;//存储上一个的值
            JsonObj.put("连续放点个数", trackState.continuousPassCount);
            JsonObj.put("连续卡点个数", trackState.continuousBadCount);
            JsonObj.put("当前点是否飘点", isFlag);
            JsonObj.put("判断原因", reason);
            return isFlag;
        } catch (Exception e) {
            LocateLog2.logError("fusionLocation:" + e.getMessage());
            // On an exception, such as a failed JSON put, the verdict found so far is returned and
            // lastFlag and the counters keep their earlier values.
            return isFlag;
        }
    }
}
