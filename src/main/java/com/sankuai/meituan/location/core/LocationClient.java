/*
 * Wraps a native location engine. The constructor creates native state from a LocationOption's
 * native pointer, and startLocation and stopLocation forward to native calls. Each result that
 * reaches onLocationChanged is wrapped in a ClientRunnable and posted to the caller's Looper if
 * one was given, or else to the main thread. There the listener runs, and timing figures go back
 * through nativeReport. startClientTime is shared state: it is set on start, reset to -1 on stop,
 * and copied into each runnable when the runnable is built.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 定位能力入口
 */
public class LocationClient {

    private native void nativeInitialize(LocationClient locationClient, long locationOption);

    private native void nativeStartLocation();

    private native void nativeStopLocation();

    private native void nativeFinalize();

    private native void nativeReport(long locationPtr, long time, long costTime,
                                     long deliverTime, long callbackTime,long finishTime);

    /**
     * c++ 底层内存
     */
    public long nativePtr = 0;


    public MTLocationListener mtLocationListener;

    public Handler mainThreadHandler;

    public Handler mDispatchWorker;

    public long startClientTime = -1;

    @Override
    public void finalize() throws Throwable {
        // nativeFinalize runs before super.finalize, so native resources are released when the
        // object is collected; this happens even if the constructor returned early.
        nativeFinalize();
        super.finalize();
    }

    /**
     * 以指定的定位 option 构造 LocationClient
     * 默认在主线程回调
     *
     * @param locationOption 指定定位配置
     */
    public LocationClient(LocationOption locationOption, MTLocationListener mtLocationListener) {
        this(locationOption, mtLocationListener, null);
    }


    /**
     * 以指定的定位 option 构造 LocationClient
     *
     * @param locationOption 指定定位配置
     * @param looper 回调调度的线程
     */
    public LocationClient(LocationOption locationOption, MTLocationListener mtLocationListener, Looper looper) {
        // If this check fails the constructor returns at once, leaving the listener and both
        // handlers null; onLocationChanged then sees a null listener and posts nothing.
        if (!NativeChecker.check("LocationClient#Constructor")) {
            return;
        }
        // locationOption must be non-null, since its native pointer is read directly.
        nativeInitialize(this, locationOption.getNativePtr());
        this.mtLocationListener=mtLocationListener;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        if (looper != null) {
            mDispatchWorker = new Handler(looper);
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (!NativeChecker.check(nativePtr, "LocationClient#startLocation")) {
            return;
        }
        // Recorded in elapsed-realtime milliseconds so each result can report how long it took
        // since start.
        startClientTime = SystemClock.elapsedRealtime();
        nativeStartLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (!NativeChecker.check(nativePtr, "LocationClient#stopLocation")) {
            return;
        }
        // -1 marks the client as stopped; a result built afterwards computes its cost against -1.
        startClientTime = -1;
        nativeStopLocation();
    }

    /**
     * 定位结果回调
     */
    private void onLocationChanged(InnerMTLocation innerMTLocation) {
        LocateLog.log(Log.INFO,"收到定位点回调，快速点=" + TextUtils.equals("1",innerMTLocation.getExtras("location_scene_fast")));
        if (this.mtLocationListener != null) {
            //dispatch to the worker thread if set, otherwise the main thread
            ClientRunnable clientRunnable = new ClientRunnable(innerMTLocation,startClientTime);
            // A queued runnable keeps the startClientTime it captured, so a later stop does not
            // change its figures.
            if (mDispatchWorker != null) {
                mDispatchWorker.post(clientRunnable);
            } else {
                mainThreadHandler.post(clientRunnable);
            }
        }
    }

    public class ClientRunnable implements Runnable {
        public InnerMTLocation innerMTLocation;
        public long locPtr = 0;
        public long startClientTime;
        public long locCostTime;
        public long beforeDeliverTime;

        public ClientRunnable(InnerMTLocation innerMTLocation,long startClientTime) {
            this.innerMTLocation = innerMTLocation;
            if(innerMTLocation != null) {
                this.locPtr = innerMTLocation.getLocationHandle();
            }
            this.startClientTime = startClientTime;
            beforeDeliverTime = SystemClock.elapsedRealtime();
            // Example: a start at 1000 ms and a result built at 1800 ms give locCostTime 800.
            locCostTime = beforeDeliverTime - startClientTime;
        }

        @Override
        public void run() {
            final long deliverTime = SystemClock.elapsedRealtime();
            // Time spent queued on the handler, for example posted at 1800 and run at 1850 gives
            // 50; it is passed to nativeReport as callbackTime.
            final long waitTime = deliverTime - beforeDeliverTime;
            LocationClient.this.mtLocationListener.onMTLocationChanged(new MTLocation(innerMTLocation));
            // A duration rather than a timestamp: a listener that returns at 1870 after delivery
            // at 1850 gives 20.
            final long finishTime = SystemClock.elapsedRealtime() - deliverTime;
            // Reporting is skipped when the location had no native handle, including when
            // innerMTLocation was null.
            if(locPtr != 0) {
                LocationClient.this.nativeReport(locPtr,startClientTime,
                        locCostTime,deliverTime,waitTime,finishTime);
            }
        }
    }

}
