// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a url source, optionally with a local copy.
package com.kwai.video.waynevod.datasource;

public class UrlVodDataSource extends VodDataSource {
    protected final String url;
    protected final int urlType;
    protected String localPath;

    public UrlVodDataSource(String url, int urlType) {
        this.url = url;
        this.urlType = urlType;
    }

    @Override
    public String getUrl() {
        return localPath != null && new java.io.File(localPath).exists() ? localPath : url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
