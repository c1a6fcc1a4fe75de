package com.sankuai.meituan.mtimageloader.listener;

/**
 * Listener of the CDN image loads, held by CdnConfigManager.
 */
public interface ImageLoadListener {
}
