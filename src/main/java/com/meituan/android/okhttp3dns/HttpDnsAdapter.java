/*
 * An OkHttp Dns implementation built on BaseHttpDns. Builder2.build fills each unset collaborator
 * (config, cache, resolver, offline loader and listener) with a default. It then passes them all
 * to the private constructor. The Context given to build feeds the offline info writer, the
 * network state receiver, the result listener and the DNS listener. lookup hands each hostname to
 * the inherited lookupAddresses, so resolution, caching and failure behavior come from the base
 * class.
 */
package com.meituan.android.okhttp3dns;

import android.content.Context;

import com.meituan.android.httpdns.BaseHttpDns;
import com.meituan.android.httpdns.DebugController;
import com.meituan.android.httpdns.DnsCache;
import com.meituan.android.httpdns.DnsFetcher;
import com.meituan.android.httpdns.DnsListenerFactory;
import com.meituan.android.httpdns.DnsResolver;
import com.meituan.android.httpdns.IDnsListener;
import com.meituan.android.httpdns.LoadAction;
import com.meituan.android.httpdns.NetworkStateReceiver;
import com.meituan.android.httpdns.OfflineDownloader;
import com.meituan.android.httpdns.OfflineInfoWriter;
import com.meituan.android.httpdns.OfflineInfoWriterFactory;
import com.meituan.android.httpdns.ResultListener;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

@Deprecated
public class HttpDnsAdapter extends BaseHttpDns implements Dns {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(240146103415779277L);
    }

    /**
     * The constructor is private, so Builder2.build is the only way to create an instance. The
     * super call must run first, so the base class is always initialized with these collaborators
     * before the patch check.
     */
    private HttpDnsAdapter(DebugController config, DnsCache cache, DnsResolver resolver, LoadAction provider,
            IDnsListener listener) {
        super(config, cache, resolver, provider, listener);
        Object[] os = {config, cache, resolver, provider, listener};
        ChangeQuickRedirect changeQuickRedirect = HttpDnsAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9824012)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9824012);
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Object[] os = {hostname};
        ChangeQuickRedirect changeQuickRedirect = HttpDnsAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16224239)) {
            return (List<InetAddress>) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16224239);
        }
        // Any UnknownHostException comes from the inherited lookupAddresses and propagates
        // unchanged to OkHttp.
        return lookupAddresses(hostname);
    }

    /**
     * All fields start as null, and build writes its defaults back into them. A second build on
     * the same builder therefore reuses the same cache, resolver, provider and listener objects
     * instead of making new ones.
     */
    public static final class Builder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public DebugController config;
        public DnsCache cache;
        public DnsResolver resolver;
        public LoadAction provider;
        public IDnsListener listener;
        /**
         * This is read only when provider is unset, where it is passed to OfflineDownloader; it
         * may still be null at that point.
         */
        public List<String> hosts;

        public HttpDnsAdapter build(Context context) {
            Object[] os = {context};
            ChangeQuickRedirect changeQuickRedirect = Builder2.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10914082)) {
                return (HttpDnsAdapter) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10914082);
            }
            if (config == null) {
                config = DebugController.DEFAULT;
            }
            if (cache == null) {
                cache = new DnsCache();
            }
            // The writer is created on every build, even with a null context, but it is used only
            // when a default resolver is needed.
            OfflineInfoWriter infoWriter = OfflineInfoWriterFactory.create(context);
            // A null context skips only the receiver registration; the resolver and listener
            // factories still receive the null context.
            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }
            if (resolver == null) {
                // Config is defaulted above before this point, so the resolver never gets a null
                // config from the builder.
                resolver = new DnsResolver(config, infoWriter, new DnsFetcher(), new ResultListener(context));
            }

            if (provider == null) {
                provider = new OfflineDownloader(hosts);
            }
            if (listener == null) {
                listener = DnsListenerFactory.create(context);
            }
            return new HttpDnsAdapter(config, cache, resolver, provider, listener);
        }

        /**
         * This sets only the config and returns the builder for chaining; the other fields are
         * public and are assigned directly.
         */
        public Builder2 setConfig(DebugController config) {
            this.config = config;
            return this;
        }
    }
}
