/*
 * Single callback given a delay in milliseconds.
 */
package com.meituan.msc.modules.service;

public interface ServiceDelayListener {
    void onDelayed(long delayTimeMs);
}
