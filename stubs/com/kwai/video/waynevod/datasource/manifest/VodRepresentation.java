// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): one quality of a manifest.
package com.kwai.video.waynevod.datasource.manifest;

import java.util.List;

public class VodRepresentation implements IVodRepresentation {
    public int mId;
    public String mQualityType;
    public String mQualityLabel;
    public String mMainUrl;
    public List<String> mBackupUrls;
    public int maxBitrate;
    public int avgBitrate;
    public int mWidth;
    public int mHeight;
    public float mFrameRate;
    public String mDynamicType;

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getUrl() {
        if (mMainUrl != null && !mMainUrl.isEmpty()) {
            return mMainUrl;
        }
        return mBackupUrls == null || mBackupUrls.isEmpty() ? null : mBackupUrls.get(0);
    }
}
