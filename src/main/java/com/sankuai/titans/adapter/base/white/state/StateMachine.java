/*
 * Drives a check through a chain of State objects, ending with a screenshot and a white-screen
 * verdict. onStart installs the first state, and each move() asks the current state for its
 * successor with getNextState, then enters it with onState; it stops once the state code is 7.
 * Transitions are synchronized on the machine. They can come from the caller's thread, from a
 * single-thread executor, or from DelayHandler messages on the main looper that end a timed wait
 * or an idle wait. States share the machine's pause flag, remaining delay, cancel result and
 * screenshot, and flags written from other threads use double-checked locking.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class StateMachine {
    /**
     * Every method first asks PatchProxy whether this redirect handles the call; if so, the call
     * is dispatched there and the method's own body, including any field setup, is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MESSAGE_CODE_TIMED_WAITING = 1;

    public State state;
    public CheckerContext context;
    public Handler delayHandler;

    public boolean needPause;
    /**
     * Milliseconds left for the timed wait, used as the delay when the timer is posted and lowered
     * by updateRemainDelayMillis.
     */
    public long remainDelayMillis;
    public long startTimestamp;
    public Map<Integer, Long> timestamps;

    /**
     * Volatile so the unlocked first check in setCanceled, and isCanceled, see writes from other
     * threads; after construction this class only ever sets it to true.
     */
    public volatile boolean canceled;
    public Object cancelLock;
    public String cancelReason;

    public Bitmap screenshot;
    /**
     * Boxed so null can mean no verdict; setCanceled may store null, as onIdleWaiting does for an
     * idle timeout.
     */
    public Boolean isWhiteScreen;

    public ExecutorService executor;

    static {
        PaladinFacade.recordId(-7304193843455084125L);
    }

    /**
     * Only prepares flags, locks and the timestamp map; no state exists until onStart, so
     * getCurrentState reports 7 meanwhile.
     */
    public StateMachine(CheckerContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4961130)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4961130);
            return;
        }

        timestamps = new HashMap<>();
        idleTimeout = false;
        onIdle = false;
        idleLock = new Object();
        canceled = false;
        cancelLock = new Object();
        needPause = false;
        this.context = context;
    }

    public synchronized void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6957332)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6957332);
            return;
        }

        // Only the first call installs StartState; later calls find a state and do nothing, so the
        // machine cannot be restarted this way.
        if (state == null) {
            state = new StartState(this);
            state.onState(context);
        }
    }

    /**
     * These two flags record which came first, the idle timeout or the idle arrival; once
     * tryIdleTimeout or tryOnIdle sets one, the other can no longer be set.
     */
    public volatile boolean idleTimeout;
    public volatile boolean onIdle;
    /**
     * Message code for the idle timer; DelayHandler routes it to onIdleWaiting, while code 1 goes
     * straight to move().
     */
    public static final int MESSAGE_CODE_IDLE_WAITING = 2;
    public Object idleLock;

    public synchronized void onIdleWaiting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11665749)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11665749);
            return;
        }

        // If idle was already claimed through tryOnIdle, the timer's arrival is ignored; otherwise
        // the run is canceled with no verdict and the machine advances, with the current state's
        // getNextState choosing where.
        if (tryIdleTimeout()) {
            setCanceled(null, "idle timeout");
            move();
        }
    }

    public synchronized void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9001372)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9001372);
            return;
        }

        // 2 is the timed waiting state
        if (getCurrentState() == 2) {
            // Without a handler the timer was never started, so nothing moves.
            if (delayHandler != null) {
                // The pending timer is removed before moving so it cannot fire a second move()
                // later.
                delayHandler.removeMessages(MESSAGE_CODE_TIMED_WAITING);
                // From TimedWaitingState this reaches CancelState only if setCanceled already took
                // effect.
                move();
            }
        }
    }

    public synchronized void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 235516)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 235516);
            return;
        }

        // 2 is the timed waiting state
        if (getCurrentState() == 2) {
            if (delayHandler != null) {
                delayHandler.removeMessages(MESSAGE_CODE_TIMED_WAITING);

                // The flag must be set before move(), since TimedWaitingState.getNextState reads
                // it to pick PauseState; a cancel that already took effect still wins.
                pause();
                move();
            }
        }
    }

    public synchronized void onProceed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3435107)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3435107);
            return;
        }

        // Only state 3 resumes; in any other state the call is ignored.
        if (getCurrentState() == 3) {
            move();
        }
    }

    public synchronized void move() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15505620)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15505620);
            return;
        }

        // A null state means onStart has not run, and code 7 is terminal; in both cases nothing
        // happens. Being synchronized, a timer message and an executor task cannot interleave two
        // transitions.
        if (state != null && state.getState() != 7) {
            state = state.getNextState(context);
            state.onState(context);
        }
    }

    public synchronized void moveOnExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12977096)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12977096);
            return;
        }

        // Created lazily once; moveOnExecutor is synchronized, so two first calls cannot both
        // create one. The thread name is suffixed with the current time.
        if (executor == null) {
            executor = Jarvis.newSingleThreadExecutor(WhiteScreenChecker.TAG + "-" + System.currentTimeMillis());
        }

        // The task calls the synchronized move(), so it waits for any transition in progress on
        // another thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                move();
            }
        });
    }

    public void startTimedWaiting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6632033)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6632033);
            return;
        }

        // A new handler bound to the main looper replaces the previous one, so later onCancel and
        // onPause only clear timers posted through this instance. Example: with 1800 ms remaining,
        // the state advances about 1.8 s later on the main thread; Handler treats a negative delay
        // as zero.
        delayHandler = new DelayHandler(Looper.getMainLooper(), this);
        delayHandler.sendEmptyMessageDelayed(MESSAGE_CODE_TIMED_WAITING, getRemainDelayMillis());
    }

    public void startIdleWaiting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13462715)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13462715);
            return;
        }

        // Needs startTimedWaiting to have run first; without a handler no idle timer is posted and
        // the idle timeout never fires. The delay comes from the context's strategy.
        if (delayHandler != null) {
            delayHandler.sendEmptyMessageDelayed(MESSAGE_CODE_IDLE_WAITING, context.getStrategy().idleTimeoutMillis());
        }
    }

    public void setIsWhiteScreen(boolean isWhiteScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWhiteScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4101751)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWhiteScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4101751);
            return;
        }

        this.isWhiteScreen = isWhiteScreen;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    public void setRemainDelayMillis(long remainDelayMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(remainDelayMillis)}, this, changeQuickRedirect, 10869161)) {
            PatchProxy.accessDispatch(new Object[]{new Long(remainDelayMillis)}, this, changeQuickRedirect, 10869161);
            return;
        }

        context.Logger().info(WhiteScreenChecker.TAG, "remainDelay: " + remainDelayMillis);
        this.remainDelayMillis = remainDelayMillis;
    }

    public void updateStartTimestamp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2159509)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2159509);
            return;
        }

        // Marks the start of the current waiting stretch, which updateRemainDelayMillis measures
        // from.
        startTimestamp = System.currentTimeMillis();
        context.Logger().info(WhiteScreenChecker.TAG, "startTimestamp: " + startTimestamp);
    }

    public long updateRemainDelayMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14553329)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14553329)).longValue();
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Example: 3000 ms remaining, started at 10000, now 11200, leaves 1800 ms. The result is
        // not clamped, so a long stretch can make it negative.
        remainDelayMillis -= currentTimeMillis - startTimestamp;
        context.Logger().info(WhiteScreenChecker.TAG, "updateRemainDelay: " + remainDelayMillis);
        return remainDelayMillis;
    }

    public boolean tryIdleTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13675416)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13675416)).booleanValue();
        }

        // Unlocked check first, then a re-check under idleLock, so only one of tryIdleTimeout and
        // tryOnIdle can ever return true; both flags are volatile, so the fast path sees the
        // winner's write.
        if (!onIdle) {
            synchronized (this.idleLock) {
                if (!onIdle) {
                    idleTimeout = true;
                    return true;
                }
            }
        }


        return false;
    }

    public boolean tryOnIdle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5361438)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5361438)).booleanValue();
        }

        // Mirror of tryIdleTimeout: returns true only if no idle timeout was claimed, and from
        // then on tryIdleTimeout returns false.
        if (!idleTimeout) {
            synchronized (this.idleLock) {
                if (!idleTimeout) {
                    onIdle = true;
                    return true;
                }
            }
        }

        return false;
    }

    public void setCanceled(Boolean isWhiteScreen, String reason) {
        if (PatchProxy.isSupport(new Object[]{isWhiteScreen, reason}, this, changeQuickRedirect, 4409510)) {
            PatchProxy.accessDispatch(new Object[]{isWhiteScreen, reason}, this, changeQuickRedirect, 4409510);
            return;
        }

        if (!canceled) {
            synchronized (this.cancelLock) {
                // Only the first effective call records a result. Later calls, and any call while
                // the state code is 6 or 7 (including before onStart), are ignored, so the reason
                // and verdict are never overwritten.
                if (!canceled && getCurrentState() != 6 && getCurrentState() != 7) {
                    context.Logger().warn(WhiteScreenChecker.TAG, "canceled: " + reason);
                    canceled = true;
                    this.isWhiteScreen = isWhiteScreen;
                    this.cancelReason = reason;
                }
            }
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void pause() {
        // Only sets the flag; the transition happens when move() next runs, as onPause does.
        needPause = true;
    }

    public boolean needPause() {
        return needPause;
    }

    public void proceed() {
        // Cleared by TimedWaitingState when it is re-entered after a pause.
        needPause = false;
    }

    public void shutdownExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16212979)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16212979);
            return;
        }

        if (executor != null) {
            // Tasks already submitted still run, but no new ones are accepted; the field stays
            // set, so moveOnExecutor will not create a fresh executor.
            executor.shutdown();
        }
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public Boolean getIsWhiteScreen() {
        return isWhiteScreen;
    }

    public int getCurrentState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2623485)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2623485)).intValue();
        }

        // Reports the terminal code 7 when no state is installed, so setCanceled and the on*
        // handlers treat an unstarted machine as finished.
        return state == null ? 7 : state.getState();
    }

    public String getCancelReason() {
        return cancelReason;
    }


    public long getRemainDelayMillis() {
        return remainDelayMillis;
    }

    /**
     * Static nested class holding the machine explicitly; it runs on the looper it is given, which
     * startTimedWaiting sets to the main looper.
     */
    public static class DelayHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public StateMachine machine;

        public DelayHandler(Looper looper, StateMachine machine) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{looper, machine}, this, changeQuickRedirect, 11813591)) {
                PatchProxy.accessDispatch(new Object[]{looper, machine}, this, changeQuickRedirect, 11813591);
                return;
            }

            this.machine = machine;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 10514897)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 10514897);
                return;
            }

            // Runs on the handler's looper: code 1 ends the timed wait, code 2 reports the idle
            // timer, and other codes are ignored. Both paths enter synchronized methods, so they
            // wait for any transition running on the executor thread.
            switch (msg.what) {
                case MESSAGE_CODE_TIMED_WAITING:
                    machine.move();
                    break;
                case MESSAGE_CODE_IDLE_WAITING:
                    machine.onIdleWaiting();
                    break;
            }
        }
    }
}
