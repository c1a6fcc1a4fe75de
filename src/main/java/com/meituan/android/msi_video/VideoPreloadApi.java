/*
 * Exposes MSI APIs that create, start and stop video preloaders, each keyed by a taskId read from
 * the call's arguments. createVideoPreloader builds a VideoPreloader and stores it in the shared
 * map. The start and stop calls look it up by the same taskId, so creation must come first. When a
 * preload completes, a VideoPreloader.onSuccess broadcast tagged with that taskId goes out through
 * the creating call's event dispatcher. onDestroy empties the map.
 */
package com.meituan.android.msi_video;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.LifecycleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPreloadApi implements IMsiApi, LifecycleListener {
    /**
     * A second create with an existing taskId replaces the earlier entry.
     */
    public Map<String, VideoPreloader> preloaders = new ConcurrentHashMap<>();

    /**
     * When the taskId key is absent, this reports error 20001 and returns null. When the key is
     * present but its value is empty, it reports the same error yet still returns the empty
     * string, which is why every caller checks isEmpty again.
     */
    public final String getTaskId(MsiContext msiContext) {
        JsonObject paramJson = msiContext.getArgs();
        if (paramJson != null && paramJson.get("taskId") != null) {
            String taskID = paramJson.get("taskId").getAsString();
            if (TextUtils.isEmpty(taskID)) {
                msiContext.onError(500, "taskId is null", ApiErrors.fromCode(20001));
            }
            return taskID;
        }
        msiContext.onError(500, "taskId is null", ApiErrors.fromCode(20001));
        return null;
    }

    @MsiApiMethod(name = "createVideoPreloader", request = VideoPreloadParam.class)
    public EmptyResponse createVideoContext(VideoPreloadParam param, final MsiContext msiContext) {
        final String taskId = getTaskId(msiContext);
        if (TextUtils.isEmpty(taskId)) {
            return EmptyResponse.INSTANCE;
        }
        VideoSource source = new VideoSource();
        source.url = param.bid;
        PreloadParams params = new PreloadParams();
        params.cacheKey = param.url;
        VideoPreloader vodPrefetcher = new VideoPreloader(com.meituan.msi.MsiEnvironment.getContext(), source, params);
        // The entry is stored before the listener is set, and it stays keyed by taskId until
        // onDestroy.
        preloaders.put(taskId, vodPrefetcher);
        // The listener captures this call's msiContext, so completion events always go to the
        // creating context's dispatcher, even when start was called from another context.
        vodPrefetcher.setListener(new PreloadListener() {
            @Override
            public void onPreload(String url) {
                // The preloaded url passed in is ignored, and the broadcast carries an empty
                // VideoResponse.
                VideoResponse response = new VideoResponse();
                BroadcastEvent event = new BroadcastEvent("VideoPreloader.onSuccess", response);
                event.setTaskId(taskId);
                msiContext.getEventDispatcher().dispatchBroadcastEvent(event);
            }
        });
        return EmptyResponse.INSTANCE;
    }

    /**
     * onSuccess is sent right after startPreload is called; actual completion arrives later
     * through the broadcast event.
     */
    @MsiApiMethod(name = "VideoPreloader.start", onSerializedThread = true)
    public void startPreload(final MsiContext msiContext) {
        String taskId = getTaskId(msiContext);
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        VideoPreloader vodPrefetcher = preloaders.get(taskId);
        if (vodPrefetcher == null) {
            // A taskId that was never created, or was dropped by onDestroy, ends here.
            msiContext.onError(500, "MSIVodPrefetcher not found " + taskId, ApiErrors.fromCode(20001));
            return;
        }
        vodPrefetcher.startPreload();
        msiContext.onSuccess("");
    }

    @MsiApiMethod(name = "VideoPreloader.stop", onSerializedThread = true)
    public void stopPreload(final MsiContext msiContext) {
        String taskId = getTaskId(msiContext);
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        VideoPreloader vodPrefetcher = preloaders.get(taskId);
        if (vodPrefetcher == null) {
            msiContext.onError(500, "MSIVodPrefetcher not found " + taskId, ApiErrors.fromCode(10001));
            return;
        }
        // The preloader stays in the map after cancelling, so later start or stop calls with this
        // taskId still find it.
        vodPrefetcher.cancelPreload();
        msiContext.onSuccess("");
    }

    /**
     * Empty body; the annotation declares this callback name and its VideoResponse payload.
     */
    @MsiApiMethod(name = "VideoPreloader.onSuccess", response = VideoResponse.class, isCallback = true)
    public void onSuccess(final MsiContext msiContext) {

    }

    @MsiApiMethod(name = "VideoPreloader.onError", response = VideoResponseError.class, isCallback = true)
    public void onError(final MsiContext msiContext) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Drops every stored preloader, so start or stop calls report not found until the task is
        // created again.
        preloaders.clear();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }
}
