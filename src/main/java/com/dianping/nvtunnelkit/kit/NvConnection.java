/*
 * Opens a TCP socket to one address and then always gives up with TunnelNotSecureException; close
 * may run on another thread, which is why every field is volatile.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.TunnelNotSecureException;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * A tunnel connection: a TCP socket to one access point, then the tunnel's secure handshake. The
 * handshake needs the tunnel's secure-protocol keys, which this build does not hold, so a socket
 * that opens still ends in TunnelNotSecureException.
 */
public class NvConnection {
    public volatile Socket socket;
    public volatile SocketAddress address;
    public volatile boolean closed;

    public void connect(SocketAddress address, int timeoutMillis) throws IOException, TunnelNotSecureException {
        this.address = address;
        // The socket is stored in the field before connecting, so close on another thread can
        // abort a connect that is still waiting.
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(address, timeoutMillis);
        } finally {
            // The socket is closed whether connect succeeded or threw; an IOException from
            // connect, such as a timeout or a refusal, propagates instead of the
            // TunnelNotSecureException.
            s.close();
        }
        throw new TunnelNotSecureException();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // The flag is set first, so isClosed reads true even when no socket was ever created.
        closed = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
