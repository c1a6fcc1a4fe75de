/*
 * SocketFactory whose sockets report each connect target to the shared DnsCache before the
 * connection is opened. Each createSocket overload builds a HookedSocket through the matching
 * Socket constructor. The no-argument form returns an unconnected socket, and that path goes
 * through the overridden connect methods, which record the address and then delegate to Socket.
 * Each method first asks PatchProxy whether a patch is registered for it and, if so, lets the
 * patch handle the call in place of the body.
 */
package com.sankuai.meituan.common.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class ProxySocketFactory extends SocketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2805610253821197353L);
    }

    // Socket that records the host-to-address mapping in DnsCache before connecting.
    public class HookedSocket extends Socket {
        /**
         * Per-instance patch hook for the inner socket, separate from the factory's static
         * changeQuickRedirect.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Creates an unconnected socket; createSocket() uses this one, so the address is recorded
         * later, when connect is called.
         */
        public HookedSocket() {
        }

        public HookedSocket(InetAddress inetAddress, int port) throws IOException {
            // The Socket superclass constructor opens the connection before the patch check runs,
            // so a patch for this constructor acts on a socket that is already connected.
            super(inetAddress, port);
            if (PatchProxy.isSupport(new Object[]{ProxySocketFactory.this, inetAddress, new Integer(port)}, this, changeQuickRedirect, 6302419)) {
                PatchProxy.accessDispatch(new Object[]{ProxySocketFactory.this, inetAddress, new Integer(port)}, this, changeQuickRedirect, 6302419);
            }
        }

        public HookedSocket(String host, int port) throws IOException {
            // Resolving host and connecting both happen inside the Socket constructor, which may
            // throw UnknownHostException or IOException before anything below runs.
            super(host, port);
            if (PatchProxy.isSupport(new Object[]{ProxySocketFactory.this, host, new Integer(port)}, this, changeQuickRedirect, 4768391)) {
                PatchProxy.accessDispatch(new Object[]{ProxySocketFactory.this, host, new Integer(port)}, this, changeQuickRedirect, 4768391);
            }
        }

        public HookedSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
            // The Socket constructor binds to localAddress and localPort first, then connects to
            // the remote end.
            super(inetAddress, port, localAddress, localPort);
            if (PatchProxy.isSupport(new Object[]{ProxySocketFactory.this, inetAddress, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 5591562)) {
                PatchProxy.accessDispatch(new Object[]{ProxySocketFactory.this, inetAddress, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 5591562);
            }
        }

        public HookedSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
            super(host, port, localAddress, localPort);
            if (PatchProxy.isSupport(new Object[]{ProxySocketFactory.this, host, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 443244)) {
                PatchProxy.accessDispatch(new Object[]{ProxySocketFactory.this, host, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 443244);
            }
        }

        @Override
        public void connect(SocketAddress socketAddress) throws IOException {
            if (PatchProxy.isSupport(new Object[]{socketAddress}, this, changeQuickRedirect, 9640435)) {
                PatchProxy.accessDispatch(new Object[]{socketAddress}, this, changeQuickRedirect, 9640435);
                return;
            }
            // Recording comes before super.connect, so the host-to-address entry exists even if
            // the connection then fails; DnsCache ignores anything that is not a resolved
            // InetSocketAddress.
            DnsCache.getInstance().recordAddress(socketAddress);
            super.connect(socketAddress);
        }

        @Override
        public void connect(SocketAddress socketAddress, int timeout) throws IOException {
            if (PatchProxy.isSupport(new Object[]{socketAddress, new Integer(timeout)}, this, changeQuickRedirect, 15983301)) {
                PatchProxy.accessDispatch(new Object[]{socketAddress, new Integer(timeout)}, this, changeQuickRedirect, 15983301);
                return;
            }
            // Same recording step as the one-argument connect. The timeout passes through
            // unchanged, and under Socket semantics zero means wait without limit.
            DnsCache.getInstance().recordAddress(socketAddress);
            super.connect(socketAddress, timeout);
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11388802)) {
            return (Socket) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11388802);
        }
        // The socket is returned unconnected; the caller connects it later through one of the
        // overridden connect methods, which is where the address gets recorded.
        return new HookedSocket();
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inetAddress, new Integer(port)}, this, changeQuickRedirect, 1884536)) {
            return (Socket) PatchProxy.accessDispatch(new Object[]{inetAddress, new Integer(port)}, this, changeQuickRedirect, 1884536);
        }
        // Returns a socket that its constructor has already connected.
        return new HookedSocket(inetAddress, port);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port)}, this, changeQuickRedirect, 8079590)) {
            return (Socket) PatchProxy.accessDispatch(new Object[]{host, new Integer(port)}, this, changeQuickRedirect, 8079590);
        }
        return new HookedSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inetAddress, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 13290209)) {
            return (Socket) PatchProxy.accessDispatch(new Object[]{inetAddress, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 13290209);
        }
        return new HookedSocket(inetAddress, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 8527697)) {
            return (Socket) PatchProxy.accessDispatch(new Object[]{host, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, 8527697);
        }
        return new HookedSocket(host, port, localAddress, localPort);
    }
}
