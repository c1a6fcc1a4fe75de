// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): player configuration.
package com.kwai.video.waynevod.builder;

import com.kwai.video.waynevod.datasource.LoadAction;
import com.kwai.video.waynevod.datasource.ManifestVodDataSource;
import com.kwai.video.waynevod.datasource.VodDataSource;

import java.util.HashMap;
import java.util.Map;

/** What to play and how; urlMode is false for manifest sources. */
public class VodPlayerConfig {
    public boolean urlMode = true;
    public final Map<String, Object> options = new HashMap<>();
    private VodDataSource dataSource;
    private long startPosition = -1;
    private WayneVideoContext videoContext;

    public void setDataSource(VodDataSource dataSource) {
        this.dataSource = dataSource;
        urlMode = !(dataSource instanceof LoadAction || dataSource instanceof ManifestVodDataSource);
    }

    public VodDataSource getDataSource() {
        return dataSource;
    }

    /** The url, or the manifest text of a manifest source; null before a source is set. */
    public String getUrl() {
        return dataSource == null ? null : dataSource.getUrl();
    }

    public void setUseSystemPlayer(boolean useSystemPlayer) {
        options.put("useSystemPlayer", useSystemPlayer);
    }

    public boolean isUseSystemPlayer() {
        return Boolean.TRUE.equals(options.get("useSystemPlayer"));
    }

    public void setBizType(String bizType) {
        options.put("bizType", bizType);
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setEnableHdr(boolean enable) {
        options.put("enableHdr", enable);
    }

    public void setVideoContext(WayneVideoContext videoContext) {
        this.videoContext = videoContext;
    }

    public WayneVideoContext getVideoContext() {
        return videoContext;
    }
}
