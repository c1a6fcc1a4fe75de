/*
 * Abstract prefetch handler: subclasses use canPrefetch to pick the URLs they serve and produce
 * the result in fetch, with a PrefetchHost given through setHost.
 */
package com.meituan.msc.lib.interfaces.prefetch;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PrefetchUrlHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PrefetchHost host;

    public void setHost(PrefetchHost host) {
        this.host = host;
    }

    public abstract boolean canPrefetch(String url);

    public abstract Object fetch(String url);

    /**
     * Returns null unless a subclass overrides it, so a config-aware fetch yields nothing by
     * default.
     */
    public Object fetchWithConfig(String url, PrefetchURLConfig prefetchURLConfig) {
        return null;
    }
}
