/*
 * Supplies socket addresses for the tunnel connection from the shared load-balancing delegate. It
 * restarts the delegate's normal refresh at construction and again on start.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeUtils;

import java.net.SocketAddress;
import java.util.List;

/**
 * 管理通道的网络连接
 */
public class PikeTunnelService extends PikeBaseService {

    public PikeTunnelService(Context context) {
        super(context, "PikeLabTunnelService");
        PikeLbServiceDelegate.getInstance().resumeRefresh();
    }

    @Override
    public List<SocketAddress> getAddresses() {
        // With no open inherited connection this returns null, not an empty list. Otherwise it
        // converts and logs the delegate's addresses, which are empty before init.
        if (connection == null || connection.isClosed()) {
            return null;
        }
        List<LbAddress> lbAddresses = PikeLbServiceDelegate.getInstance().getAddresses();
        List<SocketAddress> addresses = PikeUtils.toSocketAddresses(lbAddresses);
        PikeLogger.log("PikeLabTunnelService", "addresses: " + addresses);
        return addresses;
    }

    @Override
    public void onStart() {
        PikeLbServiceDelegate.getInstance().resumeRefresh();
    }
}
