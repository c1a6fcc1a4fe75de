/*
 * Tracks whether recent location results are flagged as spoofed and tells registered listeners, on
 * the main thread, when that flag flips. setLocationStatus is the entry point: it stores the
 * network-location flag, reports each status to the real-time log, and for a spoofed result
 * schedules a main-looper message that clears the flag after mStatusExpiredTime. Each new status
 * cancels the pending clear, so the timer restarts from the latest spoofed result. One instance
 * from getInstance owns the listener set, the flags and the handler.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.sankuai.meituan.location.api.MTLocationStatusListener;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

// 管理定位服务状态
public final class InnerLocateStatusManager {

    public static final int STATUS_AUTHENTIC = 0;

    public static final int STATUS_SPOOF = 1;

    public static final int STATUS_RESET = 2;

    /**
     * 5 * 60 * 1000 = 300000 ms, used until init sets another delay.
     */
    public static final long STATUS_VALID_TIME = 5 * 60 * 1000L; // 5分钟恢复为原始状态

    public Set<MTLocationStatusListener> mLocationStatusListeners;

    public static volatile InnerLocateStatusManager mInstance;

    /**
     * Written only inside notifyLocationStatus, so it changes together with listener notification;
     * setLocationStatus compares against it to skip unchanged states.
     */
    public AtomicBoolean mIsSpoof;

    public AtomicBoolean mIsNetLocSpoof;

    public long mStatusExpiredTime;

    public Handler mHandler;

    public static InnerLocateStatusManager getInstance() {
        if (mInstance == null) {
            synchronized (InnerLocateStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new InnerLocateStatusManager();
                }
            }
        }
        return mInstance;
    }

    public InnerLocateStatusManager() {
        // Copy-on-write lets the notify loops iterate while other threads add or remove listeners.
        mLocationStatusListeners = new CopyOnWriteArraySet<>();
        mIsSpoof = new AtomicBoolean(false);
        mIsNetLocSpoof = new AtomicBoolean(false);
        mStatusExpiredTime = STATUS_VALID_TIME;
        // Bound to the main looper, so the delayed clear and its notification run on the main
        // thread.
        mHandler = new LocateStatusHandler(Looper.getMainLooper());
    }

    /**
     * Affects only clears scheduled after this call; a clear already queued keeps its old delay.
     */
    public void init(long expiredTime) {
        mStatusExpiredTime = expiredTime;
    }

    private void notifyLocationStatus(boolean spoof) {
        mIsSpoof.set(spoof);
        // Calls listeners directly on the main thread and posts otherwise; mIsSpoof is set first,
        // so isSpoof already returns the new value before any listener runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            for (MTLocationStatusListener listener : mLocationStatusListeners) {
                listener.onMTLocationStatusChanged(spoof);
            }
        } else {
            ThreadUtils.runOnMainThread(() -> {
                for (MTLocationStatusListener listener : mLocationStatusListeners) {
                    listener.onMTLocationStatusChanged(spoof);
                }
            });
        }
    }

    private static void reportStatus(int status, long time, String requestId) {
        Map<String, String> map = new HashMap<>();
        map.put("logType", "SPOOF-STATUS");
        map.put("status", String.valueOf(status));
        map.put("time", String.valueOf(time));
        map.put("reqId", requestId);
        MTLocationReport.reportToBabelRT(Constants.CATEGORY, Constants.CATEGORY, map);
    }

    public void addMTLocationStatusListener(MTLocationStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
             // A new listener gets the current state at once, on the main thread, before it joins
             // the set.
             listener.onMTLocationStatusChanged(mIsSpoof.get());
        } else {
            ThreadUtils.runOnMainThread(()-> listener.onMTLocationStatusChanged(mIsSpoof.get()));
        }
        mLocationStatusListeners.add(listener);
    }

    public boolean isSpoof() {
        return mIsSpoof.get();
    }

    public boolean isNetLocSpoof() {
        return mIsNetLocSpoof.get();
    }

    public void setLocationStatus(LocateStatus locateStatus) {
        long time = System.currentTimeMillis();
        mIsNetLocSpoof.set(locateStatus.netLocSpoof);
        // Example: with the default 300000 ms, spoofed results at t=0 and at t=120000 ms move the
        // clear to t=420000 ms; an authentic result cancels it.
        mHandler.removeMessages(LocateStatusHandler.MSG_CLEAR_SPOOF_STATUS);
        if (locateStatus.spoof) {
            mHandler.sendEmptyMessageDelayed(LocateStatusHandler.MSG_CLEAR_SPOOF_STATUS, mStatusExpiredTime);
        }
        // Reported on every call, even when the overall state does not change.
        reportStatus(locateStatus.spoof ? STATUS_SPOOF : STATUS_AUTHENTIC, time, locateStatus.requestId);
        // mIsNetLocSpoof is updated in all cases, but listeners hear only about changes in the
        // overall spoof flag; gnssSpoof is not read here.
        if (mIsSpoof.get() != locateStatus.spoof) {
            notifyLocationStatus(locateStatus.spoof);
        }
    }

    public void removeMTLocationStatusListener(MTLocationStatusListener listener) {
        if (listener == null) {
            return;
        }
        mLocationStatusListeners.remove(listener);
    }

    public final static class LocateStatus {
        public boolean netLocSpoof;
        public boolean gnssSpoof;
        public boolean spoof;
        public String requestId;
        public LocateStatus(boolean netLocSpoof, boolean gnssSpoof, boolean spoof, String requestId) {
            this.netLocSpoof = netLocSpoof;
            this.gnssSpoof = gnssSpoof;
            this.spoof = spoof;
            this.requestId = requestId;
        }
    }

    public static class LocateStatusHandler extends Handler {
        public static final int MSG_CLEAR_SPOOF_STATUS = 0;

        public LocateStatusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CLEAR_SPOOF_STATUS) {
                // Clears the flag and notifies listeners even when it is already false, then
                // reports a reset with an empty request id.
                InnerLocateStatusManager.getInstance().notifyLocationStatus(false);
                InnerLocateStatusManager.reportStatus(STATUS_RESET, System.currentTimeMillis(), "");
            }
        }
    }
}
