/*
 * Empty marker type that the five listener interfaces here extend, so ListenerRegistry can accept
 * any of them.
 */
package com.meituan.metrics.traffic.listener;

public interface TrafficListener {
}
