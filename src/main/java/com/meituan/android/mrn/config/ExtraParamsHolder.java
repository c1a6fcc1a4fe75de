/*
 * Returns the headers provider, preferring one set on ConfigHolder. Otherwise it lazily builds one
 * shared DefaultExtraParams whose getHeaders returns null, so callers must accept a null header
 * map.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ExtraParamsHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile DefaultExtraParams cachedProvider;

    public static HeadersProvider getExtraParamsProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11832008)) {
            return (HeadersProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11832008);
        }
        if (ConfigHolder.getInstance().getExtraParamsProvider() != null) {
            return ConfigHolder.getInstance().getExtraParamsProvider();
        } else {
            // The lock is on HeadersProvider.class. The null check runs inside it, so concurrent
            // first callers still share one default instance.
            synchronized (HeadersProvider.class) {
                if (cachedProvider == null) {
                    cachedProvider = new DefaultExtraParams();
                }
                return cachedProvider;
            }
        }
    }

    public static class DefaultExtraParams implements HeadersProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DefaultExtraParams() {
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }
}
