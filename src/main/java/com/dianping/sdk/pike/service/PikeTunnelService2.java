/*
 * Supplies the tunnel's server addresses from one of two load-balancing services: an HTTP DNS
 * service when isLbAvailable() holds, and a default IP-based service otherwise. The constructor
 * decides whether the QQ-specific HTTP DNS host applies, builds both services and starts a
 * background refresh; onReconnect() repeats that refresh. getAddresses() picks the service again
 * on every call, merges the IPv4 and, when enabled, IPv6 lists, and converts them to socket
 * addresses. The HTTP DNS configuration reads PikeConfig2 on each call, so later config changes
 * affect later lookups.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvlbservice.HttpDnsConfig;
import com.dianping.nvlbservice.LbAddress;
import com.dianping.nvlbservice.LbService;
import com.dianping.nvlbservice.LbServiceFactory;
import com.dianping.nvlbservice.LbServiceType;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.kit.NvConnection;
import com.dianping.nvtunnelkit.utils.NvProcessUtils;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class PikeTunnelService2 extends PikeBaseService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LbService httpDnsLbService;
    public LbService ipLbService;
    public boolean useHttpDns;

    static {
        PaladinFacade.recordId(-5567018724277839363L);
    }

    public PikeTunnelService2(Context context) {
        super(context, "PikeTunnelService");
        boolean useQqHttpDns = false;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes over, nothing below runs, so neither service is built here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12301932)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12301932);
            return;
        }
        // The QQ host is used only when the QQ HTTP DNS flag is on and PikeUtils.isQqProcess() is
        // true.
        if (PikeConfig2.qqHttpDnsEnabled && PikeUtils.isQqProcess()) {
            useQqHttpDns = true;
        }
        this.useHttpDns = useQqHttpDns;
        if (this.useHttpDns) {
            PikeLogger.log("PikeTunnelService", "QQ process httpdns enabled->host" + PikeConfig2.qqHttpDnsHost);
        }
        this.ipLbService = LbServiceFactory.createDefault();
        // getHost() picks the QQ host in QQ mode and the general host otherwise. isEnabled()
        // defers to isLbAvailable(). getTimeout() turns seconds into milliseconds, for example 5
        // into 5000.
        this.httpDnsLbService = LbServiceFactory.createHttpDns(LbServiceType.PIKE, new HttpDnsConfig() {
            @Override
            public String getHost() {
                return PikeTunnelService2.this.useHttpDns ? PikeConfig2.qqHttpDnsHost : PikeConfig2.httpDnsHost;
            }

            @Override
            public boolean isEnabled() {
                return PikeTunnelService2.this.isLbAvailable();
            }

            @Override
            public int getTimeout() {
                return PikeConfig2.httpDnsTimeout * 1000;
            }
        });
        fetchLbAddresses();
    }

    @Override
    public List<SocketAddress> getAddresses() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4424892)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4424892);
        }
        NvConnection connection = this.connection;
        // With no connection, or a closed one, the method returns null rather than an empty list.
        if (connection == null || connection.isClosed()) {
            return null;
        }
        // The service is chosen on each call, so a config change switches between the HTTP DNS and
        // IP lists without rebuilding this object.
        List<LbAddress> lbAddresses = getLbAddresses(isLbAvailable() ? this.httpDnsLbService : this.ipLbService);
        List<SocketAddress> addresses = PikeUtils.toSocketAddresses(lbAddresses);
        PikeLogger.log("PikeTunnelService", "addresses: " + addresses);
        return addresses;
    }

    public final boolean isLbAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10963959)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10963959)).booleanValue();
        }
        // QQ mode needs httpDnsEnabled, a non-empty QQ host and a positive timeout. Otherwise the
        // general host must be set and the process must not be the QQ process, so a QQ process
        // without the QQ flag falls back to the IP service.
        if (this.useHttpDns) {
            return PikeConfig2.httpDnsEnabled && !TextUtils.isEmpty(PikeConfig2.qqHttpDnsHost) && PikeConfig2.httpDnsTimeout > 0;
        }
        return PikeConfig2.httpDnsEnabled && !TextUtils.isEmpty(PikeConfig2.httpDnsHost) && PikeConfig2.httpDnsTimeout > 0 && !PikeUtils.isQqProcess();
    }

    public final List<LbAddress> getLbAddresses(@NonNull LbService lbService) {
        Object[] objArr = {lbService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2767598)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2767598);
        }
        // With IPv6 enabled, the PIKE list is followed by the PIKE_IPV6 list in a new list, and
        // duplicates are kept.
        if (PikeConfig2.ipv6Enabled) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(lbService.getAddresses(LbServiceType.PIKE));
            arrayList.addAll(lbService.getAddresses(LbServiceType.PIKE_IPV6));
            return arrayList;
        }
        // Without IPv6, the service's own list is returned as is.
        return lbService.getAddresses(LbServiceType.PIKE);
    }

    @Override
    public void onReconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2155923)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2155923);
            return;
        }
        fetchLbAddresses();
    }

    public final void fetchLbAddresses() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7789123)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7789123);
        } else {
            // The refresh runs on the TaskScheduler, not on the caller's thread. The HTTP DNS
            // service gets the configured timeout in milliseconds; otherwise the IP service is
            // fetched. The null checks cover services that were not built.
            TaskScheduler.getInstance().execute(new Runnable() {
                 @Override
                 public void run() {
                     if (PikeTunnelService2.this.isLbAvailable()) {
                         if (PikeTunnelService2.this.httpDnsLbService != null) {
                             PikeTunnelService2.this.httpDnsLbService.refresh(PikeConfig2.httpDnsTimeout * 1000);
                         }
                     } else {
                         PikeLogger.log("PikeTunnelService", "pike lbService fetch, process suffix: " + NvProcessUtils.getProcessSuffix());
                         if (PikeTunnelService2.this.ipLbService != null) {
                             PikeTunnelService2.this.ipLbService.fetch(0L, true);
                         }
                     }
                 }
             });
        }
    }

}
