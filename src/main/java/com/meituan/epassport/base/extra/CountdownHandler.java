/*
 * Runs a countdown on a Handler by posting one delayed message per interval. start resets the
 * count, reports the total and posts the first tick. Each tick decrements the count and either
 * reports the remaining seconds and reposts itself, or at zero marks the countdown finished and
 * reports completion. Tick callbacks run on the thread of this handler's Looper.
 */
package com.meituan.epassport.base.extra;

import android.os.Handler;
import android.os.Message;

public class CountdownHandler extends Handler {
    public long remainingSeconds;
    public long totalSeconds;
    public long intervalMillis;
    public CountdownCallback callback;
    public boolean finished;

    public static interface CountdownCallback {
        void onStart(long totalSeconds);

        void onTick(long remainingSeconds);

        void onComplete();
    }

    public CountdownHandler(CountdownCallback callback) {
        finished = true;
        this.callback = callback;
        intervalMillis = 1000;
        totalSeconds = remainingSeconds = 60;
    }

    public void start() {
        finished = false;
        remainingSeconds = totalSeconds;
        callback.onStart(remainingSeconds);
        scheduleTick();
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.what;
        // 12306 is the tick message sent by scheduleTick()
        if (type == 12306) {
            --remainingSeconds;
            // With the default 60 seconds, onTick reports 59 down to 1, and the 60th tick calls
            // onComplete instead of onTick.
            if (remainingSeconds <= 0) {
                finished = true;
                callback.onComplete();
            } else {
                callback.onTick(remainingSeconds);
                scheduleTick();
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void scheduleTick() {
        sendEmptyMessageDelayed(12306, intervalMillis);
    }
}
