/*
 * Close arguments; code starts at 1000, the WebSocket normal-closure code.
 */
package com.sankuai.meituan.kernel.net.msi.websocket;

/** Arguments of "SocketTask.close". */
public class SocketCloseParam {
    public int code = 1000;
    public String reason;
}
