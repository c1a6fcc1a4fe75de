/*
 * Keeps one lazily created WarmupManager per process and checks page names against MachProConfig,
 * which is read again on each call.
 */
package com.sankuai.waimai.machpro.warmup;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.machpro.MachProConfig;

import java.util.HashMap;
import java.util.Set;

public class WarmupManager {
    static {
        PaladinFacade.recordId(1485339391646612668L);
    }

    public static volatile WarmupManager instance = null;
    public HashMap<String, Object> cache;

    public WarmupManager() {
        cache = new HashMap<>();
    }

    public static WarmupManager getInstance() {
        // Double-checked locking; the volatile field keeps the unlocked check from seeing a
        // half-built instance.
        if (instance == null) {
            synchronized (WarmupManager.class) {
                if (instance == null) {
                    instance = new WarmupManager();
                }
            }
        }
        return instance;
    }


    public boolean isInWhitelist(String pageName) {
        // Gives true only if this flag is on and couponPageNames is non-null and contains
        // pageName.
        if (!MachProConfig.getInstance().restaurantPageEnabled)
            return false;
        Set<String> set = MachProConfig.getInstance().couponPageNames;
        if (set == null || !set.contains(pageName)) {
            return false;
        }
        return true;
    }
}
