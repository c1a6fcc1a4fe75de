/*
 * Runs a periodic status tick for a live stream. startLive stores a StatusCallback and schedules a
 * task that calls tick() every 500 ms while the state is start (0) or resume (2). Pause and resume
 * set the shared state and the paused flag without touching the executor, so the task keeps firing
 * but skips ticks. stopLive and releaseLive clear the callback and shut the executor down. state
 * and callback are atomics because the executor thread reads them, while paused and executor are
 * plain fields.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class LiveStreamController {
    static {
        PaladinFacade.recordId(-2075794149721071221L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public AtomicReference<StatusCallback> callback;
    public ScheduledExecutorService executor;
    /**
     * True from pauseLive until the next resume, stop or release; startLive reads it to choose a
     * resume over a fresh start.
     */
    public boolean paused;
    // 状态：-1 初始，0 开始，1 暂停，2 恢复，3 停止，4 释放
    public AtomicInteger state;

    public interface StatusCallback {
        void tick();
    }

    public LiveStreamController() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        // When PatchProxy reports support for this call, accessDispatch handles it and the body is
        // skipped; each method here opens with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6681291)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6681291);
            return;
        }
        this.state = new AtomicInteger(-1);
        this.callback = new AtomicReference<>();
    }

    public final void releaseResources() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 32447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 32447);
            return;
        }
        // The callback is cleared before shutdown, so a tick that reads it after this line does
        // nothing. shutdownNow also cancels the repeating task, and nulling executor makes the
        // next start build a new one. Anything thrown here is swallowed.
        this.callback.set(null);
        try {
            if (this.executor != null) {
                this.executor.shutdownNow();
                this.executor = null;
            }
        } catch (Throwable unused) {
        }
    }

    public void pauseLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1094456)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1094456);
            return;
        }
        // The executor keeps running while paused; its task sees state 1 and skips tick().
        this.paused = true;
        Log.d("XPlayer", "livePause: ");
        this.state.set(1);
    }

    public void releaseLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11354124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11354124);
            return;
        }
        Log.d("XPlayer", "liveRelease: ");
        this.state.set(4);
        this.paused = false;
        releaseResources();
    }

    public void resumeLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11391504)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11391504);
            return;
        }
        Log.d("XPlayer", "liveResume: ");
        this.state.set(2);
        this.paused = false;
    }

    public void startLive(StatusCallback statusCallback) {
        Object[] objArr = {statusCallback};
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1956172)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1956172);
            return;
        }
        // A start after pause becomes a resume and keeps the old callback: startLive(a),
        // pauseLive, startLive(b) ends in state 2 with a still ticked and b unused.
        if (this.paused) {
            resumeLive();
            return;
        }
        Log.d("XPlayer", "liveStart: ");
        this.state.set(0);
        this.paused = false;
        // The callback is replaced only when a different one is passed; the old value that
        // getAndSet returns is discarded.
        if (this.callback.get() != statusCallback) {
            this.callback.getAndSet(statusCallback);
        }
        // Each call adds another repeating task, so calling startLive twice while not paused, with
        // no stop or release between, leaves two tasks each ticking every 500 ms.
        startStatusPolling();
    }

    public final void startStatusPolling() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8465623)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8465623);
            return;
        }
        if (this.executor == null || this.executor.isShutdown()) {
            this.executor = Jarvis.newSingleThreadScheduledExecutor("ks_player_net_status");
        }
        // 每 500ms 在开始或恢复状态下回调一次
        this.executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // State is read twice, so it can change between the reads; -1, 1, 3 and 4 all skip
                // the tick. With zero initial delay the first check runs as soon as the task is
                // scheduled.
                if (LiveStreamController.this.state.get() == 2 || LiveStreamController.this.state.get() == 0) {
                    StatusCallback statusCallback = LiveStreamController.this.callback.get();
                    if (statusCallback != null) {
                        statusCallback.tick();
                    }
                }
            }
        }, 0L, 500L, TimeUnit.MILLISECONDS);
    }

    /**
     * Differs from releaseLive only in the state it sets (3 rather than 4) and its log text; both
     * leave paused false, so a following startLive starts fresh.
     */
    public void stopLive() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveStreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4141834)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4141834);
            return;
        }
        Log.d("XPlayer", "liveStop: ");
        this.state.set(3);
        this.paused = false;
        releaseResources();
    }
}
