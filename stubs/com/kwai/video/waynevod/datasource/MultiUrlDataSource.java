// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a source with backup urls; the first one is played.
package com.kwai.video.waynevod.datasource;

import java.util.List;

public class MultiUrlDataSource extends VodDataSource {
    public final List<String> urls;
    public final int urlType;

    public MultiUrlDataSource(List<String> urls, int urlType) {
        this.urls = urls;
        this.urlType = urlType;
    }

    @Override
    public String getUrl() {
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }
}
