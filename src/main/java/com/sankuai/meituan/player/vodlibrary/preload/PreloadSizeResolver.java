/*
 * Declares a lookup from a quality string to a preload size given as a long.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

public interface PreloadSizeResolver {
    long getPreloadSize(String quality);
}
