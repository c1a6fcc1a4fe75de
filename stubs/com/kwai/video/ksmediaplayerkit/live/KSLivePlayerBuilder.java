// Stand-in for the Kuaishou/StreamLake live player SDK (no registry serves it): builder of the kit's live player; holds the retry settings and the data source.
package com.kwai.video.ksmediaplayerkit.live;

import com.kwai.video.waynelive.datasource.BaseDataSource;

public class KSLivePlayerBuilder {
    public int mRetryCount;
    public long mRetryInterval;
    public BaseDataSource mBaseDataSource;
}
