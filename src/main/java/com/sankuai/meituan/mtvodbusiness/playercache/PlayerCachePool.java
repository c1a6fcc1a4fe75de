/*
 * Provides one process-wide pool, created lazily with double-checked locking and sized by the
 * configured default player cache count.
 */
package com.sankuai.meituan.mtvodbusiness.playercache;

import com.sankuai.meituan.mtvodbusiness.basic.BasicConfig;

public class PlayerCachePool extends BasePlayerCachePool {

    /**
     * volatile makes the unlocked read in getInstance see a fully constructed pool.
     */
    public static volatile PlayerCachePool instance;

    public PlayerCachePool() {
        super(BasicConfig.getInstance().getDefaultPlayerCacheCount());
    }

    public static PlayerCachePool getInstance() {

        if (instance == null) {
            synchronized (PlayerCachePool.class) {
                if (instance == null) {
                    instance = new PlayerCachePool();
                }
            }
        }
        return instance;
    }
}
