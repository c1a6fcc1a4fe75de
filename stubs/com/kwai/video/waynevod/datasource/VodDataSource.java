// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a playback source.
package com.kwai.video.waynevod.datasource;

import java.util.Map;

public abstract class VodDataSource {
    protected String cacheKey;
    protected String videoId = "";
    protected Map<String, String> extraParams;

    /** The url to open, or the manifest text of a manifest source. */
    public abstract String getUrl();

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public String getDescription() {
        return getClass().getSimpleName() + "{" + getUrl() + ", cacheKey=" + cacheKey + "}";
    }
}
