/*
 * Schedules delayed reconnect attempts after playback errors, with at most maxReconnectTimes
 * attempts per run of errors, and reports the outcome to a listener. reconnectIfNeed stores the
 * latest error and then either gives up, calling onReconnectFailed and resetting, or counts an
 * attempt and posts a runnable to the main-thread handler. When that runnable fires, it calls
 * listener.onReconnect with the stored error. onPlaySucceed ends a run of errors, reporting
 * success only if a retry had been scheduled. The counter, the stored error fields and the pending
 * runnable are shared between these paths and cleared by reset.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;

public class ReconnectManager {

    /**
     * Callbacks from the manager: onReconnect carries the error that led to the scheduled attempt,
     * and onLog receives the manager's own log lines.
     */
    public interface ReconnectListener {
        void onReconnect(int code, int extra, String errorMsg);
        void onReconnectSucceed();
        void onReconnectFailed();
        void onLog(String msg);
    }

    // Hot-patch redirect; each method hands off to an installed patch first.
    public static ChangeQuickRedirect changeQuickRedirect;
    public ReconnectListener listener;
    /**
     * Cap on scheduled attempts per run of errors, set to 3 in the constructor.
     */
    public int maxReconnectTimes;
    /**
     * Attempts scheduled since the last reset; cleared on success, on giving up and by reset().
     */
    public int reconnectTimes;
    public int errorCode;
    public int errorExtra;
    public String errorMessage;
    public Handler handler;
    public Runnable reconnectRunnable;

    static {
        PaladinFacade.recordId(-4620188846226705397L);
    }

    public ReconnectManager(ReconnectListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14106304)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14106304);
            return;
        }
        maxReconnectTimes = 3;
        reconnectTimes = 0;
        // Bound to the main looper, so the runnable, and therefore listener.onReconnect, runs on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
        reconnectRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the listener and the error fields when it fires rather than when it is
                // posted, so it reports the latest error stored by reconnectIfNeed.
                if (ReconnectManager.this.listener != null) {
                    ReconnectManager.this.listener.onReconnect(errorCode, errorExtra, errorMessage);
                }
            }
        };
        this.listener = listener;
    }

    public final void log(String msg) {
        Object[] os = {msg};
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16124577)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16124577);
            return;
        }
        if (listener != null) {
            listener.onLog(msg);
        }
    }

    public void onPlaySucceed() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15760702)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15760702);
            return;
        }
        log("ReconnectManager onPlaySucceed mReconnectTimes: " + reconnectTimes);
        // Success is reported only when at least one retry was scheduled; a success on the first
        // try just resets.
        if (reconnectTimes > 0 && listener != null) {
            listener.onReconnectSucceed();
        }
        reset();
    }

    public boolean reconnectIfNeed(int errorCode, int errorExtra, String errorMsg) {
        Object[] os = {new Integer(errorCode), new Integer(errorExtra), errorMsg};
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12648728)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12648728);
        }
        log("ReconnectManager reconnectIfNeed mReconnectTimes: " + reconnectTimes);
        this.errorCode = errorCode;
        this.errorExtra = errorExtra;
        this.errorMessage = errorMsg;

        // Trace with a cap of 3: the first three calls schedule attempts as reconnectTimes goes
        // from 0 to 1, 1 to 2 and 2 to 3; the fourth call sees 3 >= 3, calls onReconnectFailed and
        // resets the count.
        if (reconnectTimes >= maxReconnectTimes || isNonRetryableError(errorCode, errorExtra) || isOfflineError(errorCode, errorExtra)) {
            if (listener != null) {
                listener.onReconnectFailed();
            }
            reset();
            return false;
        }

        if (reconnectTimes < maxReconnectTimes) {
            long delay = getReconnectDelay();
            reconnectTimes++;
            // Removing first keeps at most one attempt pending; a repeated error restarts the
            // delay instead of queueing a second attempt.
            handler.removeCallbacks(reconnectRunnable);
            handler.postDelayed(reconnectRunnable, delay);
            return true;
        }
        return false;
    }

    public void reset() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12819534)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12819534);
            return;
        }
        log("ReconnectManager reset");
        reconnectTimes = 0;
        errorCode = 0;
        errorExtra = 0;
        // Cancels any attempt still waiting on the handler.
        handler.removeCallbacks(reconnectRunnable);
    }

    /**
     * Fixed at 3000 ms for every attempt; the delay does not grow with reconnectTimes.
     */
    public final long getReconnectDelay() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6071224)) {
            return (Long) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6071224);
        }
        return 3000L;
    }

    // Errors for which no reconnect is attempted.
    public final boolean isNonRetryableError(int errorCode, int errorExtra) {
        Object[] os = {new Integer(errorCode), new Integer(errorExtra)};
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9287229)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9287229);
        }
        // Example: code -22403 always stops retries; code -5011 or -5012 stops them only when
        // extra is -22403, so -5011 with extra 0 is still retried.
        if (-22403 == errorCode) {
            return true;
        } else if (-5011 == errorCode || -5012 == errorCode) {
            if (errorExtra == -22403) {
                return true;
            }
        }
        return false;
    }

    public final boolean isOfflineError(int errorCode, int errorExtra) {
        Object[] os = {new Integer(errorCode), new Integer(errorExtra)};
        ChangeQuickRedirect changeQuickRedirect = ReconnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9022645)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9022645);
        }
        // -5112 counts as offline only while PlayerConfig2 reports the FFmpeg decoder switch
        // enabled; otherwise this error stays retryable.
        if (-5112 == errorCode) {
            if (PlayerConfig2.getInstance().isFfmpegDecoderSwitchEnabled()) {
                return true;
            }
        }
        return false;
    }
}
