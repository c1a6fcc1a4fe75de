/*
 * Wraps one preload job named by a task id and a url, using a Preloader created for the given
 * business id. preload starts the job under the current task id and cancel stops it by that id, so
 * the id must stay the same between the two calls.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.preload.PreloadCallback;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

/**
 * 预加载任务
 */
public class PreloadTask {

    private Preloader preloader;
    private String taskId;
    private String url;

    /**
     * 构造
     * @param context 上下文
     * @param taskId 任务
     */
    public PreloadTask(Context context, String taskId, String url, String businessId) {
        // A null or empty business id is passed on as an empty string.
        preloader = PlayerFactory.createVodPreload(context, TextUtils.isEmpty(businessId) ? "" : businessId);
        this.taskId = taskId;
        this.url = url;
    }

    /**
     * @param preloadMaxSizeKB 预加载大小
     * @param callback 回调
     */
    public void preload(int preloadMaxSizeKB, PreloadCallback callback){
        if (preloader != null) {
            // The size is passed on in KB unchanged, with no default applied for 0, and nothing
            // happens if no preloader was created.
            preloader.startVideoPreload(taskId, url, preloadMaxSizeKB, -1L, callback);
        }
    }

    public void cancel() {
        if (preloader != null) {
            preloader.cancelPreload(taskId);
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTaskId(String taskId) {
        // Applies to the next preload or cancel call, so a job already started under the old id
        // can no longer be reached by cancel.
        this.taskId = taskId;
    }
}
