/*
 * Holds location settings in native memory. The constructor creates the native object with a
 * provider and a reverse-geocoding flag, and each setter forwards one value to it. Every public
 * setter first calls NativeChecker.check with nativePtr and a label, and returns without doing
 * anything if that check fails, so the value is dropped with no error to the caller. getNativePtr
 * hands the pointer to LocationClient's constructor, which builds the client's native state from
 * it.
 */
package com.sankuai.meituan.location.core;

import android.text.TextUtils;

import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 定位配置
 */
public class LocationOption {

    /**
     * c++ 底层内存
     */
    public long nativePtr = 0;

    /**
     * 以设置 provider 和 了是否需要逆地理 的参数构造 定位配置
     *
     * @param provider 定位 provider
     * @param needReGeo 是否需要逆地理
     */
    public LocationOption(String provider, boolean needReGeo) {
        // When this check fails nativeInitialize is skipped, and each setter's check is then given
        // nativePtr, which this class only initializes to 0.
        if (!NativeChecker.check("LocationOption#Constructor")) {
            return;
        }
        // A null or empty provider reaches native code as the empty string, so the native side
        // never receives null here.
        nativeInitialize(TextUtils.isEmpty(provider) ? "" : provider, needReGeo);
    }

    private native void nativeInitialize(String provider, boolean needReGeo);

    private native void nativeFinalize();

    private native void nativeSetTimeout(int timeout);

    private native void nativeSetLocationMode(int mode);

    private native void nativeSetNeedReGeo(boolean needReGeo);

    private native void nativeSetCacheValidTime(int timeout);

    private native void nativeSetDeliverInterval(int timeout);

    private native void nativeSetGpsMinTimeInterval(long gpsMinTimeInterval);

    private native void nativeSetGpsMinDistanceInterval(float gpsMinDistanceInterval);

    private native void nativeSetGpsFirstWaitTime(int timeout);

    private native void nativeSetDecisionId(String decisionId);

    private native void nativeSetForceFastLocate(boolean enable);


    /**
     * 获取底层内存指针
     *
     * @return 底层内存指针
     */
    public long getNativePtr() {
        // Returns whatever nativePtr holds, with no check; LocationClient passes it straight into
        // its own nativeInitialize.
        return nativePtr;
    }



    /**
     * 超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeout(int timeout) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setTimeout")) {
            return;
        }
        nativeSetTimeout(timeout);
    }

    /**
     * 定位模式
     *
     * @param scene 定位模式
     */
    public void setLocationScene(int scene) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setLocationMode")) {
            return;
        }
        // The scene value goes to the native mode setter unchanged, and the check label uses the
        // mode name rather than scene.
        nativeSetLocationMode(scene);
    }

    /**
     * @param needReGeo 设置是否逆地理
     */
    public void setNeedReGeo(boolean needReGeo) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setNeedReGeo")) {
            return;
        }
        nativeSetNeedReGeo(needReGeo);
    }

    /**
     * 缓存有效时间
     *
     * @param timeout 超时时间
     */
    public void setCacheValidTime(int timeout) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setCacheValidTime")) {
            return;
        }
        nativeSetCacheValidTime(timeout);
    }

    /**
     * 回调的最小时间间隔
     *
     * @param timeout 超时时间
     */
    public void setDeliverInterval(int timeout) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setDeliverInterval")) {
            return;
        }
        nativeSetDeliverInterval(timeout);
    }

    /**
     * GPS 请求间隔
     *
     * @param timeInterval 请求间隔
     */
    public void setGpsMinTimeInterval(long timeInterval) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setGpsMinTimeInterval")) {
            return;
        }
        nativeSetGpsMinTimeInterval(timeInterval);
    }

    /**
     * GPS 最小移动间隔
     *
     * @param distanceInterval 请求最小移动间隔
     */
    public void setGpsMinDistanceInterval(float distanceInterval) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setGpsMinDistanceInterval")) {
            return;
        }
        nativeSetGpsMinDistanceInterval(distanceInterval);
    }

    /**
     * GPS 第一时间校准时间
     *
     * @param timeout 超时时间
     */
    public void setGpsFirstWaitTime(int timeout) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setGpsFirstWaitTime")) {
            return;
        }
        // The value goes through to native code with no range check on the Java side, as in the
        // other numeric setters.
        nativeSetGpsFirstWaitTime(timeout);
    }

    /**
     * AB 下发的 decisionId
     *
     * @param decisionId abtest decisionId
     */
    public void setDecisionId(String decisionId) {
        if (!NativeChecker.check(nativePtr, "LocationOption#setDecisionId")) {
            return;
        }
        // decisionId is passed as given, null included, unlike the provider in the constructor,
        // which is normalised.
        nativeSetDecisionId(decisionId);
    }

    /**
     * 接口调用是否强制走快速定位
     *
     * @param enable 是否强制快速定位
     */
    public void setForceFastLocate(boolean enable){
        if (!NativeChecker.check(nativePtr, "LocationOption#setForceFastLocate")) {
            return;
        }
        nativeSetForceFastLocate(enable);
    }
}
