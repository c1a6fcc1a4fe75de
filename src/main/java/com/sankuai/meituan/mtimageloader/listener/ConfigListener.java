package com.sankuai.meituan.mtimageloader.listener;

import com.sankuai.meituan.mtimageloader.config.ImageConfig;

/**
 * Called with the image config once it has been loaded.
 */
public interface ConfigListener {
    void onConfigLoaded(ImageConfig config);
}
