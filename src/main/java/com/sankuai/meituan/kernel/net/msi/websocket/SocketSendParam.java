/*
 * One outgoing message; with isBuffer false, data is sent as text.
 */
package com.sankuai.meituan.kernel.net.msi.websocket;

/** Arguments of "SocketTask.send": text, or base64 bytes when isBuffer. */
public class SocketSendParam {
    public String data;
    public boolean isBuffer;
}
