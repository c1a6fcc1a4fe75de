/*
 * Holds player manager settings that Gson maps from the A/B JSON: a default pool size, per-device
 * overrides in ActiveModelStrategy, and blacklist and whitelist maps keyed by video id.
 * GlobalPlayerManager reads only the keys of these maps, never their values.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PlayerManagerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 缓存播放器上限
     */
    @SerializedName("activeCacheSize")
    public int activeCacheSize;
    @SerializedName("blacklist")
    public HashMap<String, Integer> blacklist;
    @SerializedName("activeModelStrategy")
    public ActiveModelStrategy activeModelStrategy;

    @SerializedName("whitelist")
    public HashMap<String, Integer> whitelist;
    @SerializedName("whitelistEnable")
    public boolean whitelistEnable;

    /**
     * Every limit defaults to 0 when the JSON omits it, and any value of 0 or less is skipped in
     * favor of the next rule and finally activeCacheSize.
     */
    public static class ActiveModelStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 32位下活跃的播放器上限
         */
        @SerializedName("active32BitCacheSize")
        public int active32BitCacheSize;
        /**
         * 高级机上活跃的播放器上限
         */
        @SerializedName("activeHeightCacheSize")
        public int activeHeightCacheSize;

        @SerializedName("activeLowCacheSize")
        public int activeLowCacheSize;

        @SerializedName("activeMiddleCacheSize")
        public int activeMiddleCacheSize;


        public int getActive32BitCacheSize() {
            return active32BitCacheSize;
        }

        public int getActiveHeightCacheSize() {
            return activeHeightCacheSize;
        }

        public int getActiveLowCacheSize() {
            return activeLowCacheSize;
        }

        public int getActiveMiddleCacheSize() {
            return activeMiddleCacheSize;
        }
    }

    static {
        PaladinFacade.recordId(1357179532616815072L);
    }

    public PlayerManagerConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1898484)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1898484);
        } else {
            // Gson calls this no-arg constructor before filling fields, so JSON without
            // "activeCacheSize" keeps 11, the same fallback GlobalPlayerManager uses for a null
            // config. An explicit 0 in the JSON overrides it.
            this.activeCacheSize = 11;
        }
    }

    public int getActiveCacheSize() {
        return this.activeCacheSize;
    }

    public HashMap<String, Integer> getBlacklist() {
        return this.blacklist;
    }

    public ActiveModelStrategy getActiveModelStrategy() {
        return this.activeModelStrategy;
    }

    public HashMap<String, Integer> getWhitelist() {
        return this.whitelist;
    }

    public boolean isWhitelistEnable() {
        return this.whitelistEnable;
    }
}
