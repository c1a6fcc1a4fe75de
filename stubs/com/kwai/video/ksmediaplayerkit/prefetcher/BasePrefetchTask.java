// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): a prefetch task; download progress of its job is turned into kit download info.
package com.kwai.video.ksmediaplayerkit.prefetcher;

import com.kwai.video.cache.AcCallBackInfo;
import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.waynevod.prefetch.PrefetchModel;

public abstract class BasePrefetchTask {
    public int mPriority;
    protected KSMediaPlayerDownloadListener downloadListener;

    public final AwesomeCacheCallback mInternalListener = new AwesomeCacheCallback() {
        @Override
        public void onSessionProgress(AcCallBackInfo callBackInfo) {
            if (downloadListener != null && callBackInfo != null) {
                KSMediaPlayerDownloadInfo info = new KSMediaPlayerDownloadInfo();
                info.from(callBackInfo);
                downloadListener.onMediaPlayerDownloadProgress(info);
            }
        }

        @Override
        public void onDownloadFinish(AcCallBackInfo callBackInfo) {
            if (downloadListener != null && callBackInfo != null) {
                KSMediaPlayerDownloadInfo info = new KSMediaPlayerDownloadInfo();
                info.from(callBackInfo);
                downloadListener.onMediaPlayerDownloadFinish(info);
            }
        }
    };

    private PrefetchModel model;

    public void setDownloadListener(KSMediaPlayerDownloadListener listener) {
        downloadListener = listener;
    }

    protected abstract PrefetchModel buildModel();

    public PrefetchModel getInternalModel() {
        if (model == null) {
            model = buildModel();
            model.setListener(mInternalListener);
        }
        return model;
    }
}
