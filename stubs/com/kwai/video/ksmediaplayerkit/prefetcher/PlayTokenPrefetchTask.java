// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): prefetch of a video known by play token; its manifest is fetched first.
package com.kwai.video.ksmediaplayerkit.prefetcher;

import com.kwai.video.ksmediaplayeradapter.model.KSPlayTokenSource;
import com.kwai.video.waynevod.prefetch.PrefetchModel;

public class PlayTokenPrefetchTask extends BasePrefetchTask {
    public final KSPlayTokenSource mPlayTokenSource;
    public final String mVideoId;

    public PlayTokenPrefetchTask(KSPlayTokenSource source, int priority) {
        this.mPlayTokenSource = source;
        this.mVideoId = source == null ? null : source.videoId;
        this.mPriority = priority;
    }

    @Override
    protected PrefetchModel buildModel() {
        return new PrefetchModel(mVideoId, mVideoId, mPriority);
    }
}
