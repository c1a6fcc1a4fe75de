/*
 * Abstract description of a request, supplied by subclasses entirely through getters. It covers
 * identity (name, key, tag, description), address (scheme, host, path) and payload (body, size,
 * type). It also exposes a version, a timestamp, a status code and an enabled flag, and
 * NetParamsBuilder carries one instance of it.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class NetRequestInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetRequestInfo() {
    }

    public abstract String getVersion();

    public abstract String getPath();

    public abstract int getType();

    public abstract long getSize();

    public abstract Object getTag();

    public abstract String getBody();

    public abstract boolean isEnabled();

    public abstract String getHost();

    public abstract String getScheme();

    public abstract String getKey();

    public abstract long getTimestamp();

    public abstract int getStatusCode();

    public abstract String getName();

    public abstract String getDescription();
}
