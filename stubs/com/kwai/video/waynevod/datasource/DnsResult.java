// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): a url source (1 plain, 2 HLS).
package com.kwai.video.waynevod.datasource;

public class DnsResult extends UrlVodDataSource {
    public DnsResult(String url, int urlType) {
        super(url, urlType);
    }
}
