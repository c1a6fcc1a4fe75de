/*
 * Holds a live-stream play URL and its host as non-null strings. Both are copied from a
 * DataSourceUrl at construction and can be replaced later through the setters. toString prints
 * both fields for logging.
 */
package com.kwai.video.ksmediaplayerkit.live.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.kwai.video.waynelive.datasource.model.DataSourceUrl;

@Keep
public class KSLivePlayUrlInfo {
    @NonNull
    private String mUrl = "";
    @NonNull
    private String mHost = "";

    @NonNull
    public String getHost() {
        return mHost;
    }

    @NonNull
    public String getUrl() {
        return mUrl;
    }

    public void setHost(@NonNull String host) {
        this.mHost = host;
    }

    public void setUrl(@NonNull String url) {
        this.mUrl = url;
    }

    /**
     * Overwrites the empty-string defaults with whatever the given DataSourceUrl returns for its
     * URL and host.
     */
    public KSLivePlayUrlInfo(DataSourceUrl url) {
        this.mUrl = url.getUrl();
        this.mHost = url.getHost();
    }

    @NonNull
    @Override
    public String toString() {
        return "KsLivePlayUrlInfo{"
                + "mUrl='" + mUrl + '\''
                + ", mHost='" + mHost + '\''
                + '}';
    }
}
