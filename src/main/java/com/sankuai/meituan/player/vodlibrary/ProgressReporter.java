/*
 * Periodically reads duration and position from a VodPlayer on a single-thread scheduled executor
 * and delivers them as event 2005 to the registered PlayerCallback on the handler's thread. start
 * creates the executor once, and stop shuts it down and cancels the task, so a later start builds
 * a fresh one. A tick is skipped when there is no player, when isPrepared returns true, or when
 * the SDK config suppresses progress while paused.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;
import android.os.Handler;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *
 * 进度管理，用于周期性播放 2005 进度
 *
 */
public class ProgressReporter {

    private int intervalMs = 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the reporter, so
     * callbacks run on that thread.
     */
    private Handler mainHandler = new Handler();
    private ScheduledExecutorService executor;

    private VodPlayer player;
    private PlayerCallback eventListener;

    private TimerTask progressTask;

    public ProgressReporter(VodPlayer player) {
        this.player = player;
    }

    /**
     * Negative values fall back to 1000 ms. The value is read only inside start, so a running
     * timer picks up a change only after stop and start.
     */
    public void setIntervalMs(int intervalMs) {

        if (intervalMs < 0) {
            intervalMs = 1000;
        }

        this.intervalMs = intervalMs;

    }


    public void start() {

        // The null check makes repeated start calls do nothing while a timer is running.
        if (this.executor == null) {

            progressTask = new ProgressTask();
            executor = Jarvis.newScheduledThreadPool("mtplayer-vod-progress-timer", 1);

            executor.scheduleAtFixedRate(progressTask, 0, intervalMs, TimeUnit.MILLISECONDS);


        }

    }

    public void stop() {

        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }


    }


    public void setEventListener(PlayerCallback eventListener) {
        this.eventListener = eventListener;
    }

    class ProgressTask extends TimerTask {


        @Override
        public void run() {

            final VodPlayer player = ProgressReporter.this.player;

            if (player == null) {
                return;
            }


            if (player.isPrepared()) {
                return;
            }


            // 1，处于 pause状态下是否触发
            VodPlayerConfig playerConfig = EngineHornSelector.getInstance().getSdkConfig();
            if (playerConfig != null) {
                if (playerConfig.getEnablePlayProgressNotCallbackWhenPause() &&
                        !player.isPlaying()) {
                    return;
                }
            }


            //2，正常进度回调

            final Bundle param = new Bundle();
            // Values are in milliseconds, and the second-based keys use integer division, so a
            // duration of 65432 ms gives EVT_PLAY_DURATION 65.
            int duration = player.getDuration();
            int progress = player.getCurrentPosition();
            int playable = duration;

            param.putInt("EVT_PLAY_DURATION_MS", duration);
            param.putInt("EVT_PLAY_PROGRESS_MS", progress);
            param.putInt("EVT_PLAYABLE_DURATION_MS", playable);


            param.putInt("EVT_PLAY_DURATION", duration / 1000);
            param.putInt("EVT_PLAY_PROGRESS", progress / 1000);
            param.putInt("EVT_PLAYABLE_DURATION", playable / 1000);


            param.putString("EVT_GET_MSG", "");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted runnable runs, so a listener cleared
                    // before then receives nothing.
                    PlayerCallback listener = eventListener;
                    if (listener != null) {
                        listener.onPlayEvent(player, 2005, param);
                    }
                }
            });

        }
    }

}
