/*
 * Contract for receiving one config type's content as raw text.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

/** Receives the content of one cloud (Horn) config type. */
public interface CloudConfigCallback {
    void cloudConfig(String content);
}
