/*
 * One payload shape shared by the message, close and error events; fields a given event does not
 * use stay at their defaults.
 */
package com.sankuai.meituan.kernel.net.msi.websocket;

/** Payload of the SocketTask events: message data (base64 when isBuffer), close code and reason, error text. */
public class SocketEvent {
    public String data;
    public boolean isBuffer;
    public int code;
    public String reason;
    public String errMsg;
}
