/*
 * Flattens a cache-layer AcCallBackInfo callback into a plain object of public fields for callers
 * and logs. from copies every value across, renaming a few along the way: progressPosition to
 * position, taskState to downloadState and transferConsumeMs to timeCost. It also turns the
 * network-type string into an int through getNetworkType. toString renders all fields on one line
 * for logging.
 */
package com.kwai.video.ksmediaplayerkit.download;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.kwai.video.cache.AcCallBackInfo;

@Keep
public class KSMediaPlayerDownloadInfo {
    public String uri;
    public String ip;
    public String host;
    public String cacheKey;
    public String sessionUUID;
    public String downloadUUID;
    public long contentLength;
    public long totalBytes;
    public long position;
    public int downloadState;
    public int httpResponseCode;
    public int errorCode;
    public String errorMsg;
    public long downloadBytes;
    public long timeCost;
    public int stopReason;
    public int networkType;

    /**
     * Assigns all seventeen fields, so reusing one instance leaves no values from an earlier
     * callback. A null info throws NullPointerException.
     */
    public void from(AcCallBackInfo info) {
        uri = info.currentUri;
        ip = info.ip;
        host = info.host;
        cacheKey = info.cacheKey;
        sessionUUID = info.sessionUUID;
        downloadUUID = info.downloadUUID;
        contentLength = info.contentLength;
        totalBytes = info.totalBytes;
        position = info.progressPosition;
        downloadState = info.taskState;
        httpResponseCode = info.httpResponseCode;
        errorCode = info.errorCode;
        errorMsg = info.errorMsg;
        downloadBytes = info.downloadBytes;
        timeCost = info.transferConsumeMs;
        stopReason = info.stopReason;
        networkType = getNetworkType(info.networkType);
    }

    /**
     * Returns 2 for "WIFI", 0 for "UNKNOWN" and 1 for anything else, including null or lower-case
     * "wifi", because TextUtils.equals compares exactly.
     */
    public int getNetworkType(String networkType) {
        int type = 1;
        if (TextUtils.equals("WIFI", networkType)) {
            type = 2;
        } else if (TextUtils.equals("UNKNOWN", networkType)) {
            type = 0;
        }
        return type;
    }

    @Override
    public String toString() {
        return "KSMediaPlayerDownloadInfo{" +
                "uri='" + uri + '\'' +
                ", ip='" + ip + '\'' +
                ", host='" + host + '\'' +
                ", cacheKey='" + cacheKey + '\'' +
                ", sessionUUID='" + sessionUUID + '\'' +
                ", downloadUUID='" + downloadUUID + '\'' +
                ", contentLength=" + contentLength +
                ", totalBytes=" + totalBytes +
                ", position=" + position +
                ", downloadState=" + downloadState +
                ", httpResponseCode=" + httpResponseCode +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", downloadBytes=" + downloadBytes +
                ", timeCost=" + timeCost +
                ", stopReason=" + stopReason +
                ", networkType=" + networkType +
                '}';
    }
}
