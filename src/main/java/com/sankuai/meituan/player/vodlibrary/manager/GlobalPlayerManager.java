/*
 * Decides whether a VodPlayer2 is tracked in the shared PlayerManagerPool, and sizes that pool.
 * getInstance calls initPools every time. initPools first tries the A/B JSON in
 * PlayerAbTestConfig.playerManagerConfig, then the SDK config from EngineHornSelector, and caches
 * each parsed source in playerConfig or hornPlayerConfig. The pool capacity comes from the
 * active-cache-size rules, which choose a 32-bit limit, a memory-tier limit or a default.
 * addPlayer and recycle go through selectPool, which returns the pool only when the feature switch
 * is on, some config is loaded and the video id passes both sets of blacklists and whitelists.
 * Otherwise they do nothing.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;

public class GlobalPlayerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * manager.
     */
    public static volatile GlobalPlayerManager instance;
    public PlayerManagerPool playerPools;
    public PlayerManagerConfig playerConfig;
    public VodPlayerConfig.PlayerManagerConfig hornPlayerConfig;
    /**
     * Device memory tier. It is looked up on first need and then shared by both cache-size
     * methods.
     */
    public DeviceLevelUtils.DeviceLevel memoryLevel;
    public Gson gson;

    static {
        PaladinFacade.recordId(-5958918131675936770L);
    }

    public GlobalPlayerManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1330832)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1330832);
        } else {
            this.gson = new Gson();
        }
    }

    public static GlobalPlayerManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8850227)) {
            return (GlobalPlayerManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8850227);
        }
        if (instance == null) {
            synchronized (GlobalPlayerManager.class) {
                if (instance == null) {
                    instance = new GlobalPlayerManager();
                }
            }
        }
        // Runs on every call, not only the first, so a config that becomes available later is
        // still picked up. Each loader returns early once the pool exists and its own config is
        // cached.
        instance.initPools();
        return instance;
    }

    public void addPlayer(String videoId, VodPlayer2 vodPlayer2, boolean active) {
        Object[] objArr = {videoId, vodPlayer2, new Byte(active ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12339475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12339475);
            return;
        }
        // A null pool means the player is not managed, and the call does nothing.
        PlayerManagerPool selectPool = selectPool(videoId, vodPlayer2);
        if (selectPool == null) {
            return;
        }
        selectPool.addPlayer(vodPlayer2, active);
    }

    /**
     * Chooses the pool size in priority order: a positive 32-bit limit in a 32-bit process, then
     * the positive limit for the device's memory tier, else activeCacheSize. For example, on a
     * 64-bit HIGH device with activeHeightCacheSize 0 and activeCacheSize 6 the result is 6; with
     * activeHeightCacheSize 4 it is 4. A null config gives 11.
     */
    public final int getActiveCacheSizeFromConfig(PlayerManagerConfig playerManagerConfig) {
        Object[] objArr = {playerManagerConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10799069)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10799069)).intValue();
        }
        if (playerManagerConfig == null) {
            return 11;
        }
        PlayerManagerConfig.ActiveModelStrategy strategy = playerManagerConfig.getActiveModelStrategy();
        if (strategy != null) {
            // A limit of 0 or less counts as "not set" at every tier and falls through to the next
            // rule.
            if (!ProcessUtils.is64Bit() && strategy.getActive32BitCacheSize() > 0) {
                return strategy.getActive32BitCacheSize();
            }
            if (this.memoryLevel == null) {
                // Resolved from the LiveCore context once and then cached. A level that matches
                // none of the three tiers lets every tier check fail, so the default size applies.
                this.memoryLevel = DeviceLevelUtils.getDeviceLevel(LiveCore.getInstance().getContext());
            }
            Log.i("GlobalMTPlayerManager", "getABTestActiveCacheSize: mLevel = " + this.memoryLevel);
            if (this.memoryLevel == DeviceLevelUtils.DeviceLevel.HIGH && strategy.getActiveHeightCacheSize() > 0) {
                return strategy.getActiveHeightCacheSize();
            }
            if (this.memoryLevel == DeviceLevelUtils.DeviceLevel.MIDDLE && strategy.getActiveMiddleCacheSize() > 0) {
                return strategy.getActiveMiddleCacheSize();
            }
            if (this.memoryLevel == DeviceLevelUtils.DeviceLevel.LOW && strategy.getActiveLowCacheSize() > 0) {
                return strategy.getActiveLowCacheSize();
            }
        }
        return playerManagerConfig.getActiveCacheSize();
    }

    /**
     * Applies the same rules as getActiveCacheSizeFromConfig to the SDK config type. Both methods
     * share memoryLevel, so whichever runs first performs the lookup.
     */
    public final int getActiveCacheSizeFromHorn(VodPlayerConfig.PlayerManagerConfig playerManagerConfig) {
        Object[] objArr = {playerManagerConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 797787)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 797787)).intValue();
        }
        if (playerManagerConfig == null) {
            return 11;
        }
        VodPlayerConfig.PlayerManagerConfig.ActiveModelStrategy strategy = playerManagerConfig.getActiveModelStrategy();
        if (strategy != null) {
            if (!ProcessUtils.is64Bit() && strategy.getActive32BitCacheSize() > 0) {
                return strategy.getActive32BitCacheSize();
            }
            if (this.memoryLevel == null) {
                this.memoryLevel = DeviceLevelUtils.getDeviceLevel(LiveCore.getInstance().getContext());
            }
            Log.i("GlobalMTPlayerManager", "getActiveCacheSize: mLevel = " + this.memoryLevel);
            if (this.memoryLevel == DeviceLevelUtils.DeviceLevel.HIGH && strategy.getActiveHeightCacheSize() > 0) {
                return strategy.getActiveHeightCacheSize();
            }
            if (this.memoryLevel == DeviceLevelUtils.DeviceLevel.MIDDLE && strategy.getActiveMiddleCacheSize() > 0) {
                return strategy.getActiveMiddleCacheSize();
            }
            if (this.memoryLevel == DeviceLevelUtils.DeviceLevel.LOW && strategy.getActiveLowCacheSize() > 0) {
                return strategy.getActiveLowCacheSize();
            }
        }
        return playerManagerConfig.getActiveCacheSize();
    }

    public final PlayerManagerPool selectPool(String videoId, VodPlayer2 vodPlayer2) {
        Object[] objArr = {videoId, vodPlayer2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1863523)) {
            return (PlayerManagerPool) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1863523);
        }
        // The global feature switch is checked first, so while it is off no player is pooled, even
        // if a config and a pool exist.
        if (!PlayerConfig2.getInstance().isMtPlayerManagerEnabled()) {
            return null;
        }
        // Either config source is enough to continue. playerPools itself is not checked here and
        // is returned even when null, which callers treat as unmanaged.
        if (vodPlayer2 == null || (this.playerConfig == null && this.hornPlayerConfig == null)) {
            return null;
        }
        // The blacklist is consulted before the whitelist, so an id on a blacklist is rejected
        // even when it is also whitelisted.
        if (isBlacklisted(videoId)) {
            return null;
        } else if (isNotWhitelisted(videoId)) {
            return null;
        } else {
            return this.playerPools;
        }
    }

    public final void initPoolsFromConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2824925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2824925);
        } else if (this.playerPools != null && this.playerConfig != null) {
        } else {
            String configJson = PlayerAbTestConfig.playerManagerConfig;
            // Empty JSON leaves all state unchanged, so the next getInstance call tries again.
            if (TextUtils.isEmpty(configJson)) {
                return;
            }
            Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: " + configJson);
            try {
                // A parse exception is logged and leaves playerConfig as it was; if that is still
                // null, the next check returns early.
                this.playerConfig = this.gson.fromJson(configJson, PlayerManagerConfig.class);
            } catch (Exception e) {
                Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: " + e.getMessage());
            }
            if (this.playerConfig == null) {
                Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: playerManagerConfig ==null");
                return;
            }
            int activeCacheSizeFromConfig = getActiveCacheSizeFromConfig(this.playerConfig);
            // A new pool is always built at this config's size. If a pool already exists, it is
            // passed to mergeFrom on the new pool before the new one replaces this.playerPools.
            PlayerManagerPool playerManagerPool = new PlayerManagerPool(activeCacheSizeFromConfig);
            PlayerManagerPool existingPool = this.playerPools;
            if (existingPool != null) {
                playerManagerPool.mergeFrom(existingPool);
            }
            this.playerPools = playerManagerPool;
            Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: playerManagerPools success  " + activeCacheSizeFromConfig);
        }
    }

    public final void initPoolsFromHorn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4019408)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4019408);
        } else if (this.playerPools != null && this.hornPlayerConfig != null) {
        } else {
            VodPlayerConfig vodPlayerConfig = EngineHornSelector.getInstance().getSdkConfig();
            if (vodPlayerConfig == null) {
                Log.i("GlobalMTPlayerManager", "initHornPools: mtVodPlayerConfig ==null");
                return;
            }
            VodPlayerConfig.PlayerManagerConfig managerConfig = vodPlayerConfig.getPlayerManagerConfig();
            if (managerConfig == null) {
                Log.i("GlobalMTPlayerManager", "initHornPools: mtPlayerManagerConfig ==null");
                return;
            }
            // Stored before the size check, so the SDK config's blacklist and whitelist apply in
            // selectPool even when no pool is built from it.
            this.hornPlayerConfig = managerConfig;
            int activeCacheSizeFromHorn = getActiveCacheSizeFromHorn(managerConfig);
            // A size of 0 or less leaves playerPools untouched, for example when no tier limit is
            // set and activeCacheSize is 0.
            if (activeCacheSizeFromHorn <= 0) {
                return;
            }
            // An existing pool, such as one built from the A/B config, is kept as it is, so the
            // A/B size takes precedence over the SDK size.
            if (this.playerPools == null) {
                this.playerPools = new PlayerManagerPool(activeCacheSizeFromHorn);
            }
            Log.i("GlobalMTPlayerManager", "initHornPools: playerManagerPools success  " + activeCacheSizeFromHorn);
        }
    }

    public final void initPools() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7886274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7886274);
            return;
        }
        // The order matters: the SDK step never replaces a pool, so an A/B pool built earlier in
        // this same call decides the capacity.
        initPoolsFromConfig();
        initPoolsFromHorn();
    }

    public final boolean isBlacklisted(String videoId) {
        Object[] objArr = {videoId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 435474)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 435474)).booleanValue();
        }
        PlayerManagerConfig playerManagerConfig = this.playerConfig;
        // Only the presence of the key counts; the Integer value stored for it is ignored. The A/B
        // list is checked first, then the SDK list.
        if (playerManagerConfig != null && playerManagerConfig.getBlacklist() != null && this.playerConfig.getBlacklist().containsKey(videoId)) {
            return true;
        }
        VodPlayerConfig.PlayerManagerConfig hornManagerConfig = this.hornPlayerConfig;
        if (hornManagerConfig == null || hornManagerConfig.getBlacklist() == null || !this.hornPlayerConfig.getBlacklist().containsKey(videoId)) {
            return false;
        }
        return true;
    }

    public final boolean isNotWhitelisted(String videoId) {
        Object[] objArr = {videoId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 620938)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 620938)).booleanValue();
        }
        PlayerManagerConfig playerManagerConfig = this.playerConfig;
        // A whitelist filters only when its enable flag is set; then an id is rejected if the list
        // is null or lacks the key. For example, with the flag on and the list {"v1":1}, "v1"
        // passes and "v2" is rejected.
        if (playerManagerConfig != null && playerManagerConfig.isWhitelistEnable() && (this.playerConfig.getWhitelist() == null || !this.playerConfig.getWhitelist().containsKey(videoId))) {
            return true;
        }
        VodPlayerConfig.PlayerManagerConfig hornManagerConfig = this.hornPlayerConfig;
        if (hornManagerConfig == null) {
            return false;
        }
        // The two sources are checked independently, so when both whitelists are enabled an id
        // must appear in both lists to pass.
        if (hornManagerConfig.getWhitelistEnable() && (this.hornPlayerConfig.getWhitelist() == null || !this.hornPlayerConfig.getWhitelist().containsKey(videoId))) {
            return true;
        }
        return false;
    }

    public void recycle(String videoId, VodPlayer2 vodPlayer2) {
        Object[] objArr = {videoId, vodPlayer2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8733099)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8733099);
            return;
        }
        // Uses the same selectPool gate as addPlayer, so removal happens only if videoId passes
        // the lists and the feature switch at the time of this call.
        PlayerManagerPool selectPool = selectPool(videoId, vodPlayer2);
        if (selectPool == null) {
            return;
        }
        selectPool.removePlayer(vodPlayer2);
    }

    public boolean isPoolAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9799657)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9799657)).booleanValue();
        }
        // Only reads the current state; it does not call initPools itself.
        return PlayerConfig2.getInstance().isMtPlayerManagerEnabled() && this.playerPools != null;
    }
}
