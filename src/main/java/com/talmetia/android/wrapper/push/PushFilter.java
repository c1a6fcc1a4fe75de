package com.talmetia.android.wrapper.push;

/**
 * Claims a push string; PushManager.isIntercepted stops at the first filter returning true.
 */
public interface PushFilter {
    boolean accept(String message);
}
