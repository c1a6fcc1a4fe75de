/*
 * Per-id bridge holding typed properties with defaults and accepting init listeners.
 */
package com.meituan.android.talmetia;

public interface ServiceBridge {

    void addInitListener(InitListener listener);

    void setProperty(String key, Object value);

    <T> T getProperty(String key, T defaultValue);
}
