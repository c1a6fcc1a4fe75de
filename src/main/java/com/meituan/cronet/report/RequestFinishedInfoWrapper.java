/*
 * Pairs a finished-request record with a URL held apart from it, so reporting can use the address
 * first asked for even when the record's own URL differs.
 */
package com.meituan.cronet.report;

import org.chromium.meituan.net.RequestFinishedInfo;

/** A finished-request record with the URL the request was first made for (before any rewrite). */
public class RequestFinishedInfoWrapper {
    public final RequestFinishedInfo finishedInfo;
    public final String originalUrl;

    public RequestFinishedInfoWrapper(RequestFinishedInfo finishedInfo) {
        // Without an explicit URL the record's own URL is used, and a null record gives a null URL
        // rather than an exception.
        this(finishedInfo, finishedInfo == null ? null : finishedInfo.getUrl());
    }

    public RequestFinishedInfoWrapper(RequestFinishedInfo finishedInfo, String originalUrl) {
        this.finishedInfo = finishedInfo;
        this.originalUrl = originalUrl;
    }

    public RequestFinishedInfo getFinishedInfo() {
        return finishedInfo;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
