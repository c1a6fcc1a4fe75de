// Stand-in for the Kuaishou/StreamLake media cache SDK (no registry serves it): download progress callback.
package com.kwai.video.cache;

public interface AwesomeCacheCallback {
    void onSessionProgress(AcCallBackInfo callBackInfo);

    void onDownloadFinish(AcCallBackInfo callBackInfo);
}
