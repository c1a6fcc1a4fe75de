/*
 * Holds one timed sample value: the constructors stamp it with the current clock time and network
 * type from ClockUtil, and optionally with a hash of the host taken from a URL. The getters expose
 * those values, which RawNetDataCache reads to group samples by network type and to weight them by
 * age.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;
import com.dianping.nvnetwork.shark.monitor.util.HostHasher;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;

public class NetDataPoint {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays -1 when no URL was given or the URL could not be parsed.
     */
    public int hostHash;
    public int networkType;
    public long timestamp;
    public double value;

    static {
        PaladinFacade.recordId(7156074822026799798L);
    }

    /**
     * The fields are set only when no redirect is registered for this constructor in
     * changeQuickRedirect; otherwise the dispatched call replaces the body.
     */
    public NetDataPoint(double value) {
        Object[] objArr = {new Double(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3831885)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3831885);
            return;
        }
        this.hostHash = -1;
        this.value = value;
        this.timestamp = ClockUtil.currentTimeMillis();
        this.networkType = ClockUtil.getNetworkType();
    }

    public NetDataPoint(String url, double value) {
        this(value);
        Object[] objArr = {url, new Double(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14807113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14807113);
            return;
        }
        // Any parse failure, such as a string with no scheme, is swallowed, so hostHash keeps the
        // -1 set by this(value).
        try {
            if (!TextUtils.isEmpty(url)) {
                this.hostHash = HostHasher.hash(new URL(url).getHost());
            }
        } catch (Exception unused) {
        }
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public int getHostHash() {
        return this.hostHash;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public double getValue() {
        return this.value;
    }
}
