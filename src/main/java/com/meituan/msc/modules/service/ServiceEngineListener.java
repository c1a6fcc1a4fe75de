/*
 * Single callback handed the IServiceEngine that was attached.
 */
package com.meituan.msc.modules.service;

public interface ServiceEngineListener {
    void onEngineAttached(IServiceEngine serviceEngine);
}
