/*
 * Gates every prefetch call on the global player switch and forwards it to the shared
 * PrefetchManager singleton. Ordinary tasks hand over their own prefetch model directly.
 * Play-token tasks first request video info, turn it into a manifest string, and only then queue a
 * VodPrefetchModel built from it. A video context set through setVideoContext stamps its page name
 * onto every model queued while it is set, so it must be set before addTask for the name to apply.
 */
package com.kwai.video.ksmediaplayerkit.prefetcher;

import android.support.annotation.Keep;

import com.kwai.video.hodor.HodorConfig;
import com.kwai.video.ksmediaplayeradapter.PlayInfoListener;
import com.kwai.video.ksmediaplayeradapter.VideoInfoRequester;
import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;
import com.kwai.video.ksmediaplayerkit.logger.LogFacade;
import com.kwai.video.ksmediaplayerkit.player.KSMediaPlayerGlobals;
import com.kwai.video.ksmediaplayerkit.utils.ManifestUtils;
import com.kwai.video.waynevod.prefetch.PrefetchManager;
import com.kwai.video.waynevod.prefetch.PrefetchModel;
import com.kwai.video.waynevod.prefetch.VodPrefetchModel;

import java.util.List;

public class KSPrefetcher {
    /**
     * Read when a model is queued, not when the task is added, so for play-token tasks the context
     * current at the time the video info arrives is the one applied.
     */
    private KSPrefetcherVideoContext videoContext;

    /**
     * The nested holder class creates the single instance when the holder is first used, through
     * class initialization, so no explicit locking is needed.
     */
    public static class InstanceHolder {
        private static KSPrefetcher INSTANCE = new KSPrefetcher();

        public static KSPrefetcher getInstance() {
            return INSTANCE;
        }
    }

    @Keep
    public static KSPrefetcher getInstance() {
        return InstanceHolder.getInstance();
    }

    @Keep
    public void setMediaCacheBytesLimit(long bytesLimit) {
        // Forwarded straight to the Hodor LRU cache config; unlike the task methods, this is not
        // gated by the enabled switch.
        HodorConfig.setCacheBytesLimitForLru(bytesLimit);
    }

    @Keep
    public void setVideoContext(KSPrefetcherVideoContext videoContext) {
        this.videoContext = videoContext;
    }

    @Keep
    public void addMulTask(List<BasePrefetchTask> taskList) {
        // When the player kit is disabled, the whole batch is dropped without a log line.
        if (!KSMediaPlayerGlobals.isEnabled()) {
            return;
        }

        if (taskList == null || taskList.isEmpty()) {
            LogFacade.logDefault("Wrong Input Arguments! Prefetcher modelList can't be null!");
            return;
        }

        // Null entries are skipped one by one, and the codes returned by addTask are discarded, so
        // the caller cannot see per-task failures.
        for (BasePrefetchTask task : taskList) {
            if (task == null) {
                continue;
            }
            addTask(task);
        }
    }

    @Keep
    public int addTask(BasePrefetchTask task) {
        // -1 signals that nothing was queued because the kit is disabled.
        if (!KSMediaPlayerGlobals.isEnabled()) {
            return -1;
        }

        if (task instanceof PlayTokenPrefetchTask) {
            final PlayTokenPrefetchTask playTask = (PlayTokenPrefetchTask)task;
            // The requester is built from the task's play-token source, and the listener below
            // runs once the info is available.
            new VideoInfoRequester(playTask.mPlayTokenSource)
                    .requestVideoInfo(new PlayInfoListener() {
                        @Override
                        public void onVideoInfo(VideoInfo videoInfo) {
                            String manifest = ManifestUtils.buildManifest(videoInfo);
                            // A null manifest queues nothing, and onError below is empty, so a
                            // failed info request also queues nothing and reports nothing.
                            if (manifest != null) {
                                PrefetchModel model = new VodPrefetchModel(manifest,
                                        playTask.mVideoId, playTask.mPriority);
                                if (videoContext != null) {
                                    model.setPageName(videoContext.pageName);
                                }
                                // Attaching the task's internal listener is what routes prefetch
                                // progress from the manager back to the task.
                                model.setListener(playTask.mInternalListener);
                                PrefetchManager.getInstance().addTask(model);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                        }
                    });
        } else {
            PrefetchModel model = task.getInternalModel();
            if (videoContext != null) {
                model.setPageName(videoContext.pageName);
            }
            // For ordinary tasks the caller gets the manager's own return code.
            return PrefetchManager.getInstance().addTask(model);
        }

        // The play-token path always returns 0, which says only that the info request was issued,
        // not that anything was queued.
        return 0;
    }

    @Keep
    public void pauseAllTasks() {
        if (!KSMediaPlayerGlobals.isEnabled()) {
            return;
        }

        PrefetchManager.getInstance().pauseAll();
    }

    @Keep
    public void removeAll() {
        if (!KSMediaPlayerGlobals.isEnabled()) {
            return;
        }

        PrefetchManager.getInstance().removeAll();
    }

    @Keep
    public void removePrefetchTask(BasePrefetchTask task) {
        if (!KSMediaPlayerGlobals.isEnabled()) {
            return;
        }

        // The task is matched through its internal model, so task must not be null.
        PrefetchManager.getInstance().removeTask(task.getInternalModel());
    }

    @Keep
    public void resumeAllTasks() {
        if (!KSMediaPlayerGlobals.isEnabled()) {
            return;
        }

        PrefetchManager.getInstance().resumeAll();
    }
}
