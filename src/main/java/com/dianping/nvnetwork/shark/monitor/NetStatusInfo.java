/*
 * Mutable holder for a source, a second source value, a network id, an RTT and a time, with plain
 * getters and setters.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetStatusInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int source;
    public int sourceV2;
    public int networkId;
    public double rtt;
    public int time;

    static {
        PaladinFacade.recordId(1343490692388942983L);
    }

    public int getTime() {
        return this.time;
    }

    public int getNetworkId() {
        return this.networkId;
    }

    public int getSourceV2() {
        return this.sourceV2;
    }

    public int getSource() {
        return this.source;
    }

    public double getRtt() {
        return this.rtt;
    }

    public void setTime(int i) {
        this.time = i;
    }

    public void setNetworkId(int i) {
        this.networkId = i;
    }

    public void setSourceV2(int i) {
        this.sourceV2 = i;
    }

    public void setSource(int i) {
        this.source = i;
    }

    /**
     * Unlike the other setters, this one goes through changeQuickRedirect first and stores d only
     * when no redirect is registered.
     */
    public void setRtt(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9467831)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9467831);
        } else {
            this.rtt = d;
        }
    }

    /**
     * Every field starts at -1 (rtt at -1.0), so a value never set can be told apart from a real
     * zero reading; these defaults apply only when no redirect is registered for this constructor.
     */
    public NetStatusInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12671944)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12671944);
            return;
        }
        this.source = -1;
        this.sourceV2 = -1;
        this.networkId = -1;
        this.rtt = -1.0d;
        this.time = -1;
    }
}
