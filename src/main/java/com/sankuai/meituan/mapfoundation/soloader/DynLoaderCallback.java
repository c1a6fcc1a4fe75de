/*
 * Contract for hearing each load attempt's outcome and message.
 */
package com.sankuai.meituan.mapfoundation.soloader;

/** Told whether a DynLoader2 load succeeded, with a message. */
public interface DynLoaderCallback {
    void loadCallback(boolean isSuccess, String msg);
}
