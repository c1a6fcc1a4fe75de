// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): one live stream url with its host.
package com.kwai.video.waynelive.datasource.model;

import android.net.Uri;

public class DataSourceUrl {
    private final String url;

    public DataSourceUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
