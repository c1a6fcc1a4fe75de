/*
 * Declares one callback that receives a loaded CDNConfig.
 */
package com.sankuai.meituan.mtimageloader.listener;

import com.sankuai.meituan.mtimageloader.config.CDNConfig;

public interface ConfigListener {
    void onConfigLoaded(CDNConfig config);
}
