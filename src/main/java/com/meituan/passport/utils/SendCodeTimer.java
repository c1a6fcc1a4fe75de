/*
 * Enforces a resend cooldown for verification codes and drives a once-per-second countdown for a
 * listener. Start times live in a static map keyed by phone string, so all instances share them,
 * while each instance's countdownKey decides whether a stored start still counts. startTimer
 * resumes or restarts the stored start, then posts message 8. handleMessage reports
 * remainingSeconds and reposts itself every intervalMillis until the count passes zero.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SendCodeTimer implements Handler.Callback {

    public static class TimerState {
        public String phoneKey;
        public long startTime;
        public boolean idle;
    }

    public interface CountdownListener {
        public void onTick(int millisUntilFinished);

        public void onFinish();
    }

    public static Map<String, TimerState> timerStates;

    /**
     * Creates the map lazily and always stores the state back under the key, so a first lookup
     * leaves an entry with startTime -1 (never started) and idle true.
     */
    public static TimerState getTimerState(String countryCodePhone) {
        if (timerStates == null) {
            timerStates = new HashMap<>();
        }

        TimerState state = timerStates.get(countryCodePhone);
        if (state == null) {
            state = new TimerState();
            state.phoneKey = "";
            state.idle = true;
            state.startTime = -1L;
        }

        timerStates.put(countryCodePhone, state);

        return state;
    }

    public TimerState currentState;

    public int maxSeconds = 60;

    public int intervalMillis = 1000;

    public Handler handler;

    public int remainingSeconds = 0;

    public WeakReference<CountdownListener> listenerRef;

    public String countdownKey;

    public void startCountdown(String countryCodePhone) {
        currentState = getTimerState(countryCodePhone);
        currentState.idle = true;
    }

    public boolean isIdle(String countryCodePhone) {
        currentState = getTimerState(countryCodePhone);
        return currentState.idle;
    }

    public SendCodeTimer(String countdownKey, CountdownListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.countdownKey = countdownKey;
        handler = HandlerFactory.create(this);
    }

    /**
     * With a matching key, returns the seconds left: a start 15,500 ms ago gives 60 - 15 = 45. A
     * never-started or expired state gives maxSeconds, which startTimer reads as a restart. A
     * different key claims the state for countdownKey and clears its start.
     */
    public final int getRemainingSeconds(TimerState state) {
        if (TextUtils.equals(countdownKey, state.phoneKey)) {
            if (state.startTime < 0) {
                return maxSeconds;
            }
            long passedTime = System.currentTimeMillis() - state.startTime;
            int remainSecond = maxSeconds - (int) (passedTime / 1000);
            return remainSecond > 0 ? remainSecond : maxSeconds;
        } else {
            state.startTime = -1;
            state.phoneKey = countdownKey;
            return maxSeconds;
        }
    }

    /**
     * True when never started or once maxSeconds whole seconds have passed; at 59,900 ms the check
     * is 60 - 59 = 1 > 0, so sending is still refused.
     */
    public boolean canSendCode(String countryCodePhone) {
        TimerState state = getTimerState(countryCodePhone);
        if (state.startTime < 0) {
            return true;
        }
        long passedTime = System.currentTimeMillis() - state.startTime;
        if (maxSeconds - (int) (passedTime / 1000) > 0) {
            return false;
        } else {
            return true;
        }
    }

    public void resetTimer(String countryCodePhone) {
        TimerState state = getTimerState(countryCodePhone);
        state.startTime = -1;
    }

    public void startTimer(String countryCodePhone) {
        currentState = getTimerState(countryCodePhone);

        // 当前已是重新计时状态
        remainingSeconds = getRemainingSeconds(currentState);
        // maxSeconds means no running countdown for this key, so a new start is recorded;
        // otherwise the old start is kept and the display resumes mid-count.
        if (remainingSeconds == maxSeconds) {
            currentState.startTime = System.currentTimeMillis();
            currentState.idle = false;
            currentState.phoneKey = countdownKey;
        }

        // Drops any pending tick first so two repost chains never run at once.
        cancelTimer();

        handler.sendEmptyMessage(8);
    }

    @Override
    public boolean handleMessage(Message msg) {
        CountdownListener listener = listenerRef.get();

        // Ticks run from remainingSeconds down to 0 inclusive, so a fresh 60 gives 61 onTick calls
        // before onFinish. Once the listener is collected, the chain stops without onFinish.
        if (remainingSeconds >= 0 && listener != null) {
            listener.onTick(remainingSeconds);
            remainingSeconds--;
            handler.sendEmptyMessageDelayed(8, intervalMillis);
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }
        return true;
    }

    public void cancelTimer() {
        handler.removeMessages(8);
    }
}
