/*
 * Direction of stream traffic: UpLink for sent data, DownLink for received data.
 */
package com.sankuai.meituan.mtlive.core.network;

/** Direction of live stream traffic: received (down) or sent (up). */
public enum FlowDirection {
    UpLink, DownLink
}
