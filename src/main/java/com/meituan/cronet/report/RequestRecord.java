/*
 * Holds the t value of a finished request and turns its URL string into a java.net.URL on first
 * use, keeping the result for later calls.
 */
package com.meituan.cronet.report;

import com.meituan.android.paladin.PaladinFacade;

import java.net.MalformedURLException;
import java.net.URL;

import org.chromium.meituan.net.t;

public class RequestRecord {
    public volatile URL url;
    public volatile t info;

    public RequestRecord(t info) {
        this.info = info;
    }

    /** The finished-request record (same as getInfo). */
    public t getFinishInfo() {
        return info;
    }

    public t getInfo() {
        return info;
    }

    /**
     * Returns null when info is null or the string is malformed; after a failed parse url stays
     * null, so the next call parses again.
     */
    public URL getUrl() {
        if (info == null) {
            return null;
        }
        if (url == null) {
            synchronized (this) {
                try {
                    url = new URL(info.getUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    static {
        PaladinFacade.recordId(-5406202361659386852L);
    }
}
