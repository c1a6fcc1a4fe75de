/*
 * A single-method callback, so a lambda or an anonymous class can implement it.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

/** Result of one preload request (the url or a failure text). */
public interface PreloadCallback {
    void onResult(String result);
}
