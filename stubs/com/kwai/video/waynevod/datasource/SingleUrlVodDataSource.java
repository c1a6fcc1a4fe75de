// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a single url source.
package com.kwai.video.waynevod.datasource;

public class SingleUrlVodDataSource extends UrlVodDataSource {
    public SingleUrlVodDataSource(String url, int urlType) {
        super(url, urlType);
    }
}
