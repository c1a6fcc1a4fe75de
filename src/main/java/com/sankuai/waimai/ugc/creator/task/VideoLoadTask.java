/*
 * Loads video metadata for one path: runInBackground hands the path to
 * VideoDataUtils.parseVideoData and returns its result as the task's value.
 */
package com.sankuai.waimai.ugc.creator.task;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.VideoDataUtils;
import com.sankuai.waimai.ugc.creator.utils.task.BaseAsyncTask;

public abstract class VideoLoadTask extends BaseAsyncTask<VideoData> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held as a strong reference and used only for the alive check.
     */
    public Context context;
    public String videoPath;

    public VideoLoadTask(Context context, String videoPath) {
        if (PatchProxy.isSupport(new Object[]{context, videoPath}, this, changeQuickRedirect, 10459852)) {
            PatchProxy.accessDispatch(new Object[]{context, videoPath}, this, changeQuickRedirect, 10459852);
        } else {
            this.context = context;
            this.videoPath = videoPath;
        }
    }

    @Override
    public VideoData runInBackground() {
        // When PatchProxy supports this method, its dispatched result is returned and no parsing
        // happens.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1557688)) {
            return (VideoData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1557688);
        } else {
            // If the activity check fails or the path is null or empty, null is returned without
            // parsing, so callers must handle a null result.
            if (ActivityUtils.isActivityAlive(context) && !TextUtils.isEmpty(videoPath)) {
                return VideoDataUtils.parseVideoData(videoPath);
            } else {
                return null;
            }
        }
    }
}
