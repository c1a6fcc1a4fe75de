/*
 * Arguments for opening a WebSocket: the target url, handshake headers, requested subprotocols and
 * an int timeout.
 */
package com.sankuai.meituan.kernel.net.msi.websocket;

import java.util.List;
import java.util.Map;

/** Arguments of the MSI "connectSocket" API. */
public class SocketConnectParam {
    public String url;
    public Map<String, String> header;
    public List<String> protocols;
    public int timeout;
}
