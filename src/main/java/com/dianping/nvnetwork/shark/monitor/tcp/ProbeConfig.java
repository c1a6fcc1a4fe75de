/*
 * Holds the host, port and connect timeout for a single TCP probe. Each setter returns this, so
 * calls can be chained, and TcpProbe reads the values back through the getters.
 */
package com.dianping.nvnetwork.shark.monitor.tcp;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProbeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String host;
    public int timeout;
    public int port;

    static {
        PaladinFacade.recordId(7927890991673142969L);
    }

    public ProbeConfig() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 889908)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 889908);
            return;
        }

        // Defaults are a 1000 ms connect timeout and port 80. Host stays null, and with a null
        // host TcpProbe.probe returns without resolving or connecting.
        this.timeout = 1000;
        this.port = 80;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public ProbeConfig setHost(String host) {
        this.host = host;
        return this;
    }

    public ProbeConfig setPort(int port) {
        this.port = port;
        return this;
    }

    public ProbeConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
