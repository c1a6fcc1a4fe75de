/*
 * Callback pair marking the start and end of timing for a root tag.
 */
package com.meituan.msc.config;

public interface TimingListener {
    void onStart(int rootTag);

    void onEnd(int rootTag);
}
