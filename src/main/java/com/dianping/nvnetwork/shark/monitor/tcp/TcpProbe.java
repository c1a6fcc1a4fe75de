/*
 * Measures how long it takes to open a TCP connection to a configured host. probe resolves the
 * host name, picks one of the resolved addresses by index, and passes it, with the configured port
 * and timeout, to connectTime. connectTime times Socket.connect with ClockUtil and closes the
 * socket in a finally block. The outcome goes into a ProbeResult: the connect time and success on
 * a connection, or failure with the error text "IOException" otherwise.
 */
package com.dianping.nvnetwork.shark.monitor.tcp;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TcpProbe {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(514484685314717116L);
    }

    public TcpProbe() {
    }

    public ProbeResult probe(@NonNull ProbeConfig config, int ipIndex) {
        Object[] args = {config, new Integer(ipIndex)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13049214)) {
            return (ProbeResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13049214);
        }

        ProbeResult result1 = new ProbeResult();
        // A null or empty host skips all work, and the fresh ProbeResult is returned with neither
        // success nor error set.
        if (!TextUtils.isEmpty(config.getHost())) {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(config.getHost());
                if (addresses != null && addresses.length > 0) {
                    // an out-of-range index falls back to the first resolved address
                    int index = 0;
                    if (ipIndex >= 0 && ipIndex < addresses.length) {
                        index = ipIndex;
                    }

                    SocketAddress socketAddress = new InetSocketAddress(addresses[index], config.getPort());
                    long connectTime = this.connectTime(socketAddress, config.getTimeout());
                    result1.setConnectTime(connectTime);
                    result1.setSuccess(true);
                } else {
                    result1.setSuccess(false);
                    result1.setError("IOException");
                }
            } catch (Exception e) {
                result1.setSuccess(false);
                result1.setError("IOException");
            }
        }

        return result1;
    }

    /**
     * Returns the milliseconds between two ClockUtil readings taken around connect: readings of
     * 1500 and 1537 give 37. A timeout of 0 makes Socket.connect wait with no limit. Any connect
     * failure is rethrown as a bare IOException, which drops the original cause.
     */
    public final long connectTime(@NonNull SocketAddress socketAddress, @IntRange(from = 0L) int timeout) throws IOException {
        Object[] args = {socketAddress, new Integer(timeout)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15587354)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15587354);
        }

        Socket socket = new Socket();
        long start;
        long end;
        try {
            start = ClockUtil.currentTimeMillis();
            socket.connect(socketAddress, timeout);
            end = ClockUtil.currentTimeMillis();
        } catch (Exception e) {
            throw new IOException();
        } finally {
            // The socket is closed whether or not connect succeeded. No data is ever sent, because
            // the connection exists only to be timed.
            socket.close();
        }
        return end - start;
    }
}
