package com.meituan.android.recce.host;

/**
 * Marker of the Java-side handlers the Recce host calls back into.
 */
public interface HostHandler {
}
