/*
 * Holds the VOD player configuration singleton. It maps each player type to the class names of its
 * player, preload and engine implementations, picks a player type for a business id, and answers
 * many feature switches and numeric settings taken from the remote SDK config. Most getters fetch
 * the current VodPlayerConfig from EngineHornSelector on every call, so results follow that config
 * as it changes and fall back to fixed defaults when it is null. The class maps stay null until
 * init() fills them. getPlayerType, findPlayerType and getPlayerClassForUrl combine business-id
 * suffixes, a forced provider table and an A/B whitelist to resolve a type, and createInstance
 * builds the named class by reflection.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtlive.core.MTLivePlayerType;
import com.sankuai.meituan.mtlive.core.PlayerProviderConfig;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclass of PlayerProviderConfig. The txPlayerType and onePlayerType fields, used throughout as
 * map keys and results, are inherited from it. ksPlayerType and defaultPlayerType are static
 * values of MTLivePlayerType.
 */
public class PlayerConfig2 extends PlayerProviderConfig {
    /**
     * Handed to every PatchProxy check below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Engine implementation class name per player type. init() fills it with one entry for each of
     * txPlayerType, onePlayerType and ksPlayerType; it is null before init() runs.
     */
    public Map<Integer, String> engineClasses;
    /**
     * Player class name per player type. findPlayerType and getPreloadClassForType treat a null
     * map as "not initialised" and return -1 or null.
     */
    public Map<Integer, String> playerClasses;
    /**
     * Preload class name per player type, keyed like playerClasses; read by getPreloadClassName
     * and getPreloadClassForType.
     */
    public Map<Integer, String> preloadClasses;
    /**
     * Built-in table from business id to provider code. getPlayerType uses it when the remote
     * forced-provider table is missing or empty, or when there is no config at all.
     */
    public HashMap<String, Integer> businessTypes;
    /**
     * The three player types registered by init(), in the order txPlayerType, onePlayerType,
     * ksPlayerType.
     */
    public List<Integer> playerTypes;

    static {
        // Records this class's fixed id with PaladinFacade once, during class initialisation.
        PaladinFacade.recordId(5137400459641439860L);
    }

    public PlayerConfig2() {
        // When PatchProxy reports a replacement for this method, that dispatch runs instead and
        // the body is skipped. Every guarded method below follows the same pattern with its own
        // id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11411536)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11411536);
            return;
        }
        // Six business ids are forced to mtProviderType, which getPlayerType turns into
        // MTLivePlayerType.ksPlayerType. For example, "MTNativeShortVideo-feed" resolves to the ks
        // player whenever the forced step falls back to this table and no suffix rule matched
        // first.
        businessTypes = new HashMap<String, Integer>();
        businessTypes.put("group_mov_preload_biz", PlayerAbTestConfig.mtProviderType);
        businessTypes.put("native_group_mov_preload_biz", PlayerAbTestConfig.mtProviderType);
        businessTypes.put("MTNativeShortVideo", PlayerAbTestConfig.mtProviderType);
        businessTypes.put("JUMP_MTNativeShortVideo", PlayerAbTestConfig.mtProviderType);
        businessTypes.put("MTNativeShortVideo-feed", PlayerAbTestConfig.mtProviderType);
        businessTypes.put("MTNativeShortVideo-search", PlayerAbTestConfig.mtProviderType);
        // Refreshes the A/B test state with the LiveCore context. This runs each time an instance
        // is built, which for the singleton means the first getInstance().
        PlayerAbTestConfig.refreshConfig(LiveCore.getInstance().getContext());
    }

    /**
     * Holder idiom: the JVM initialises this nested class only on its first use, and class
     * initialisation is thread-safe. The shared instance is therefore built lazily and only once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Building the instance runs the constructor above but not init(), so the class maps stay
         * null until init() is called separately.
         */
        public static final PlayerConfig2 instance = new PlayerConfig2();

        public static PlayerConfig2 getInstance() {
            return instance;
        }
    }

    /**
     * Returns the lazily built singleton through SingletonHolder, unless the patch guard supplies
     * its own result.
     */
    public static PlayerConfig2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5960353)) {
            return (PlayerConfig2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5960353);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Returns null for a type init() did not register. init() must have run first, because
     * playerClasses is null until then.
     */
    public String getPlayerClassName(int playerType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, this, changeQuickRedirect, 13517096)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, this, changeQuickRedirect, 13517096);
        }
        return playerClasses.get(Integer.valueOf(playerType));
    }

    /**
     * Same lookup as getPlayerClassName but on the preload map, with the same need for init() to
     * have run first.
     */
    public String getPreloadClassName(int playerType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, this, changeQuickRedirect, 6397873)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, this, changeQuickRedirect, 6397873);
        }
        return this.preloadClasses.get(Integer.valueOf(playerType));
    }

    /**
     * Returns the field itself, not a copy, so changes made through the returned map alter this
     * config; null before init().
     */
    @Override // com.sankuai.meituan.mtlive.core.PlayerProviderConfig
    public Map<Integer, String> getEngineClasses() {
        return this.engineClasses;
    }

    /**
     * Returns the live playerClasses map, not a copy; null before init().
     */
    @Override // com.sankuai.meituan.mtlive.core.PlayerProviderConfig
    public Map<Integer, String> getPlayerClasses() {
        return this.playerClasses;
    }

    @Override // com.sankuai.meituan.mtlive.core.PlayerProviderConfig
    public int getPlayerType(String businessId, int defaultPlayerType) {
        List<String> abTestWhitelistedBusiness;
        boolean isWhiteList;
        if (PatchProxy.isSupport(new Object[]{businessId, new Integer(defaultPlayerType)}, this, changeQuickRedirect, 13122005)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{businessId, new Integer(defaultPlayerType)}, this, changeQuickRedirect, 13122005)).intValue();
        } else if (businessId == null) {
            return getInstance().getDefaultPlayerType();
        } else {
            // An engine suffix in the business id takes precedence over remote config
            if (businessId.toLowerCase().endsWith("_riverrun")) {
                return this.onePlayerType;
            }
            // This suffix yields the same onePlayerType as the previous one.
            if (businessId.toLowerCase().endsWith("_system")) {
                return this.onePlayerType;
            }
            // This suffix resolves to txPlayerType without reading any remote config.
            if (businessId.toLowerCase().endsWith("_tencent")) {
                return this.txPlayerType;
            }
            // For example, "list_KS" ends with "_ks" once lower-cased and resolves to
            // MTLivePlayerType.ksPlayerType.
            if (businessId.toLowerCase().endsWith("_ks")) {
                return MTLivePlayerType.ksPlayerType;
            }
            // The config is read fresh on every call, so a remote update changes the result of the
            // next call.
            VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
            // The forced step runs when there is no remote config at all, in which case it uses
            // the built-in table, or when the config enables it. A config that disables it goes
            // straight to the whitelist step.
            if (config == null || config.getEnableForcedProviderOfBusiness()) {
                HashMap<String, Integer> localForcedProviderConfig = this.businessTypes;
                // A non-empty remote table replaces the built-in one entirely; the two are not
                // merged. A remote table without "MTNativeShortVideo" therefore leaves that id
                // unforced.
                if (config != null) {
                    localForcedProviderConfig = config.getForcedProviderOfBusiness();
                    if (localForcedProviderConfig == null || localForcedProviderConfig.isEmpty()) {
                        localForcedProviderConfig = this.businessTypes;
                    }
                }
                // Only three provider codes are mapped: ksProviderType gives txPlayerType,
                // mtProviderType gives ksPlayerType, and txProviderType gives onePlayerType. An id
                // carrying any other code falls through to the whitelist step.
                if (localForcedProviderConfig.containsKey(businessId)) {
                    int found = localForcedProviderConfig.get(businessId).intValue();
                    if (found == PlayerAbTestConfig.ksProviderType) {
                        return this.txPlayerType;
                    }
                    if (found == PlayerAbTestConfig.mtProviderType) {
                        return MTLivePlayerType.ksPlayerType;
                    }
                    if (found == PlayerAbTestConfig.txProviderType) {
                        return this.onePlayerType;
                    }
                }
            }
            // Whitelisting needs a config, its whitelist switch on, and the id listed. When config
            // is null the && chain stops before any config call, which also guarantees config is
            // non-null inside the isWhiteList branch.
            if (config != null && config.getEnableABTestWhitelist() && (abTestWhitelistedBusiness = config.getAbTestWhitelistedBusiness()) != null && abTestWhitelistedBusiness.contains(businessId)) {
                isWhiteList = true;
            } else {
                isWhiteList = false;
            }
            if (isWhiteList) {
                // The current provider name from PlayerAbTestConfig is the key into the remote A/B
                // provider table.
                String scheduleId = PlayerAbTestConfig.getProviderName();
                HashMap<String, Integer> abProviderConfig = config.getAbProviderConfig();
                if (abProviderConfig != null && abProviderConfig.containsKey(scheduleId)) {
                    Integer providerType = abProviderConfig.get(scheduleId);
                    if (providerType.intValue() == PlayerAbTestConfig.ksProviderType) {
                        return this.txPlayerType;
                    }
                    if (providerType.intValue() == PlayerAbTestConfig.mtProviderType) {
                        return MTLivePlayerType.ksPlayerType;
                    }
                    // Any value other than ksProviderType or mtProviderType, including
                    // txProviderType, resolves to onePlayerType here. In the forced step, by
                    // contrast, unknown codes fall through.
                    return this.onePlayerType;
                }
                // With no A/B table entry, the A/B module decides from the caller's default type,
                // but only when it reports itself available.
                if (PlayerAbTestConfig.isAvailable()) {
                    return PlayerAbTestConfig.resolveProviderType(defaultPlayerType);
                }
            }
            // Ids that match no rule, and whitelisted ids with no A/B decision, get
            // getDefaultPlayerType().
            return getInstance().getDefaultPlayerType();
        }
    }

    /**
     * Reflects the SDK config's player debug board switch; false when no config is loaded.
     */
    public boolean isDefaultSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8337588)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8337588)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        return config.getEnablePlayerDebugBoard();
    }

    /**
     * True only when the business id is a key of the flow-rate test table with value exactly 1.
     * For example, a value of 0 or null gives false, as do an empty or null bid or a missing
     * config.
     */
    public boolean isNamedSwitchOn(String bid) {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[]{bid}, this, changeQuickRedirect, 380906)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bid}, this, changeQuickRedirect, 380906)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null || TextUtils.isEmpty(bid)) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getFlowRateTestBidConfig();
        if (idsMap == null || !idsMap.containsKey(bid)) {
            isOpen = false;
        } else {
            Integer type = idsMap.get(bid);
            if (type != null && type.intValue() == 1) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
        return isOpen;
    }

    /**
     * Default-off flag. Most flags below read getPlayerGroupControlConfig(), a string-to-integer
     * table where 1 means on, and each method decides whether a missing config or key counts as on
     * or off. Here only "use-player-async" present with value 1 returns true.
     */
    public boolean isPlayerAsyncEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7776549)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7776549)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("use-player-async") || idsMap.get("use-player-async").intValue() != 1) {
            isEnable = false;
        } else {
            isEnable = true;
        }
        return isEnable;
    }

    /**
     * Default-on flag: a missing config, table or key, or a null value, all give true. Only a
     * present value other than 1, such as 0, turns it off.
     */
    public boolean isCronetInitAsyncEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6465580)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6465580)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap != null && idsMap.containsKey("enable_player_cronet_init_async")) {
            Integer enable = idsMap.get("enable_player_cronet_init_async");
            if (enable == null || enable.intValue() == 1) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Mixed default: no config, no table or no key gives true. A key present with a null value
     * gives false, as does any value other than 1.
     */
    public boolean isReporterSdkV2Enabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9572124)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9572124)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_use_reporterSDKV2")) {
            isEnable = true;
        } else {
            Integer enable = idsMap.get("player_use_reporterSDKV2");
            if (enable == null || enable.intValue() != 1) {
                isEnable = false;
            } else {
                isEnable = true;
            }
        }
        return isEnable;
    }

    /**
     * Checks a per-type key first, then a global one. reportType "prepare" reads
     * "prepare_reportEventCost"; if that is absent or not 1, "all_reportEventCost" set to 1 still
     * returns true. A null reportType yields the key "null_reportEventCost" through string
     * concatenation.
     */
    public boolean isEventCostReportEnabled(String reportType) {
        if (PatchProxy.isSupport(new Object[]{reportType}, this, changeQuickRedirect, 15786738)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{reportType}, this, changeQuickRedirect, 15786738)).booleanValue();
        }
        String key = reportType + "_reportEventCost";
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey(key) || idsMap.get(key).intValue() != 1) {
            if (idsMap == null || !idsMap.containsKey("all_reportEventCost") || idsMap.get("all_reportEventCost").intValue() != 1) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Default-off flag: true only when "enable_player_preDecoderV2" holds exactly 1; a missing
     * config, key or null value gives false.
     */
    public boolean isPreDecoderV2Enabled() {
        boolean enable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9034799)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9034799)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_player_preDecoderV2")) {
            enable = false;
        } else {
            Integer flag = idsMap.get("enable_player_preDecoderV2");
            if (flag == null || flag.intValue() != 1) {
                enable = false;
            } else {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * Default-on flag: only a present, non-null value other than 1 for
     * "enable_player_preDecoderV2_expectTab" disables it.
     */
    public boolean isPreDecoderV2ExpectTabEnabled() {
        boolean enable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5423020)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5423020)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_player_preDecoderV2_expectTab")) {
            enable = true;
        } else {
            Integer flag = idsMap.get("enable_player_preDecoderV2_expectTab");
            if (flag == null || flag.intValue() == 1) {
                enable = true;
            } else {
                enable = false;
            }
        }
        return enable;
    }

    /**
     * Default-off flag: true only when "enable_player_preDecoder_unFirstV2" holds exactly 1.
     */
    public boolean isPreDecoderUnFirstV2Enabled() {
        boolean enable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13936653)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13936653)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_player_preDecoder_unFirstV2")) {
            enable = false;
        } else {
            Integer flag = idsMap.get("enable_player_preDecoder_unFirstV2");
            if (flag == null || flag.intValue() != 1) {
                enable = false;
            } else {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * Returns the configured integer unchanged, with no range check, so 0 or negative values pass
     * through. Falls back to 2000 when the config, table, key or value is missing.
     */
    public int getPrefetchTaskPriority() {
        int priority;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1661721)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1661721)).intValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return 2000;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("prefetch_task_priority")) {
            priority = 2000;
        } else {
            Integer value = idsMap.get("prefetch_task_priority");
            if (value == null) {
                priority = 2000;
            } else {
                priority = value.intValue();
            }
        }
        return priority;
    }

    /**
     * Mirrors getEnableReportDolphin() of the config; false when no config is loaded.
     */
    public boolean isConfigFlagOn() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11998404)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11998404)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        if (config.getEnableReportDolphin()) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Mirrors getEnableNewDolphinNetwork() of the config; false when no config is loaded.
     */
    public boolean isCoreEnabled() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7819114)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7819114)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        if (config.getEnableNewDolphinNetwork()) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Same mixed default as isReporterSdkV2Enabled: absent config, table or key gives true, but a
     * present null or non-1 value gives false.
     */
    public boolean isPlayerDebugSwitchEnabled() {
        boolean isOn;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13184955)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13184955)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_use_sync_debug_info_report")) {
            isOn = true;
        } else {
            Integer value = idsMap.get("player_use_sync_debug_info_report");
            if (value == null || value.intValue() != 1) {
                isOn = false;
            } else {
                isOn = true;
            }
        }
        return isOn;
    }

    /**
     * Default-off flag: true only when "use_player_reconnect_success_callback" holds exactly 1.
     */
    public boolean isReconnectSuccessCallbackEnabled() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3770084)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3770084)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("use_player_reconnect_success_callback")) {
            isOpen = false;
        } else {
            Integer useSuc = idsMap.get("use_player_reconnect_success_callback");
            if (useSuc == null || useSuc.intValue() != 1) {
                isOpen = false;
            } else {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * Default-on flag: only a present, non-null value other than 1 for
     * "vod_global_init_opt_enable" disables it.
     */
    public boolean isGlobalInitOptEnabled() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4819637)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4819637)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("vod_global_init_opt_enable")) {
            isOpen = true;
        } else {
            Integer useInitOpt = idsMap.get("vod_global_init_opt_enable");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
        return isOpen;
    }

    /**
     * Default-on flag keyed "player_config_init_cost_enable"; a value of 0 is the only kind of
     * setting that turns it off.
     */
    public boolean isConfigInitCostEnabled() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5482519)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5482519)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_config_init_cost_enable")) {
            isOpen = true;
        } else {
            Integer useInitOpt = idsMap.get("player_config_init_cost_enable");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
        return isOpen;
    }

    /**
     * Default-on flag keyed "player_placeholder_surface_enable", with the same rule as the flags
     * above.
     */
    public boolean isPlaceholderSurfaceEnabled() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7358881)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7358881)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_placeholder_surface_enable")) {
            isOpen = true;
        } else {
            Integer useInitOpt = idsMap.get("player_placeholder_surface_enable");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        }
        return isOpen;
    }

    /**
     * Passes the kernel category list through from the config. Returns null only when there is no
     * config; otherwise it returns whatever the config holds, which may itself be null.
     */
    public List<Map<String, Object>> getConfigList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4867336)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4867336);
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return null;
        }
        return config.getPlayerKernelCategoryConfig();
    }

    /**
     * Returns null for an empty or null task name (TextUtils.isEmpty covers both), a missing
     * config, a null or empty bid map, or a task name that is not in the map.
     */
    public List<Map<String, Object>> getTaskConfigs(String taskName) {
        if (PatchProxy.isSupport(new Object[]{taskName}, this, changeQuickRedirect, 11567269)) {
            return (List) PatchProxy.accessDispatch(new Object[]{taskName}, this, changeQuickRedirect, 11567269);
        }
        if (TextUtils.isEmpty(taskName)) {
            return null;
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return null;
        }
        Map<String, List<Map<String, Object>>> configMap = config.getPlayerKernelCategoryBidConfig();
        if (configMap == null || configMap.isEmpty()) {
            return null;
        }
        return configMap.get(taskName);
    }

    /**
     * Default-on flag keyed "enable_player_manager_count_report".
     */
    public boolean isManagerCountReportEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4972672)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4972672)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_player_manager_count_report")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("enable_player_manager_count_report");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-off flag: true only when "use_player_reconnect_loading_end" holds exactly 1.
     */
    public boolean isReconnectLoadingEndEnabled() {
        boolean isOpen;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10742588)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10742588)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("use_player_reconnect_loading_end")) {
            isOpen = false;
        } else {
            Integer useLoadingEnd = idsMap.get("use_player_reconnect_loading_end");
            if (useLoadingEnd == null || useLoadingEnd.intValue() != 1) {
                isOpen = false;
            } else {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * Default-on flag keyed "enable_player_manager_count_businessids_report". It is separate from
     * the count-report key, so the two switch independently.
     */
    public boolean isManagerBusinessIdsReportEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15372890)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15372890)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_player_manager_count_businessids_report")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("enable_player_manager_count_businessids_report");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "player_mt_player_manager_enable".
     */
    public boolean isMtPlayerManagerEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16181684)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16181684)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_mt_player_manager_enable")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_mt_player_manager_enable");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "enable_vod_tint_tags".
     */
    public boolean isVodTintTagsEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2281551)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2281551)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_vod_tint_tags")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("enable_vod_tint_tags");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "player_enable_report_step".
     */
    public boolean isStepReportEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8873474)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8873474)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_enable_report_step")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_enable_report_step");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-off flag: true only when "player_enable_report_network_quality" holds exactly 1.
     */
    public boolean isNetworkQualityReportEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16737442)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16737442)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_enable_report_network_quality")) {
            isEnable = false;
        } else {
            Integer useInitOpt = idsMap.get("player_enable_report_network_quality");
            if (useInitOpt == null || useInitOpt.intValue() != 1) {
                isEnable = false;
            } else {
                isEnable = true;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "enable_use_new_get_app_mem".
     */
    public boolean isNewAppMemEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12441927)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12441927)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_use_new_get_app_mem")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("enable_use_new_get_app_mem");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "player_enable_use_business_first_frame".
     */
    public boolean isBusinessFirstFrameEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6941160)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6941160)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_enable_use_business_first_frame")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_enable_use_business_first_frame");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "player_enable_prepare_as_call_play_start".
     */
    public boolean isPrepareAsCallPlayStartEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8638215)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8638215)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_enable_prepare_as_call_play_start")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_enable_prepare_as_call_play_start");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-off flag: true only when "enable_single_event_report" holds exactly 1.
     */
    public boolean isSingleEventReportEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10312922)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10312922)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return false;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_single_event_report")) {
            isEnable = false;
        } else {
            Integer useInitOpt = idsMap.get("enable_single_event_report");
            if (useInitOpt == null || useInitOpt.intValue() != 1) {
                isEnable = false;
            } else {
                isEnable = true;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "player_set_video_surface_async".
     */
    public boolean isVideoSurfaceAsyncEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11991373)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11991373)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_set_video_surface_async")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_set_video_surface_async");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "player_enable_video_render_bytes".
     */
    public boolean isVideoRenderBytesEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10340220)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10340220)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_enable_video_render_bytes")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_enable_video_render_bytes");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag whose key "player_enable_report_step_v" differs from the one
     * isStepReportEnabled reads, so the two can be set independently.
     */
    public boolean isStepVReportEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4871008)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4871008)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_enable_report_step_v")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_enable_report_step_v");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Default-on flag keyed "global_player_cache".
     */
    public boolean isGlobalPlayerCacheEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4134782)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4134782)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("global_player_cache")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("global_player_cache");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * The argument is resolved as a business id through findPlayerType; it is not matched against
     * class names. Returns null when init() has not run, when the resolved type has no player
     * class, or when no preload class is registered for that type.
     */
    public String getPreloadClassForType(String preloadClassName) {
        if (PatchProxy.isSupport(new Object[]{preloadClassName}, this, changeQuickRedirect, 8884196)) {
            return (String) PatchProxy.accessDispatch(new Object[]{preloadClassName}, this, changeQuickRedirect, 8884196);
        }
        if (getPlayerClasses() == null) {
            return null;
        }
        int playerType = findPlayerType(preloadClassName);
        if (playerType != -1) {
            return this.preloadClasses.get(Integer.valueOf(playerType));
        }
        return null;
    }

    /**
     * Returns ksPlayerType unless the group table sets "player_default_ks" to a non-null value
     * other than 1, in which case it returns MTLivePlayerType.defaultPlayerType. With no config it
     * returns ksPlayerType.
     */
    public int getDefaultPlayerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5744784)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5744784)).intValue();
        }
        if (isDefaultKs()) {
            return MTLivePlayerType.ksPlayerType;
        }
        return MTLivePlayerType.defaultPlayerType;
    }

    /**
     * Default-on flag behind getDefaultPlayerType: absent config, table, key or value all mean the
     * ks type is the default.
     */
    public final boolean isDefaultKs() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16352747)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16352747)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("player_default_ks")) {
            isEnable = true;
        } else {
            Integer useInitOpt = idsMap.get("player_default_ks");
            if (useInitOpt == null || useInitOpt.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * The sense is inverted: true means the report is disabled. Only "disable_prepare_api_report"
     * equal to 1 returns true; anything missing returns false.
     */
    public boolean isPrepareApiReportDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6335069)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6335069)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config != null) {
            HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
            if (idsMap != null && idsMap.containsKey("disable_prepare_api_report") && idsMap.get("disable_prepare_api_report").intValue() == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Falls back to 200 when the config, table, key or value is missing. A configured value is
     * returned as is, including 0 or negatives.
     */
    public int getVideoFrameBlockThreshold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1291546)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1291546)).intValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return 200;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        int value = 200;
        if (idsMap == null || !idsMap.containsKey("video_frame_block_threshold")) {
            return value;
        }
        Integer integer = idsMap.get("video_frame_block_threshold");
        if (integer != null) {
            return integer.intValue();
        }
        return value;
    }

    /**
     * Falls back to 10000 when the config, table, key or value is missing; a configured value is
     * returned unchecked.
     */
    public int getCpuMemReportDuration() {
        int interval;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10543704)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10543704)).intValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return 10000;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("battery_cpu_and_mem_report_duration")) {
            interval = 10000;
        } else {
            Integer integer = idsMap.get("battery_cpu_and_mem_report_duration");
            if (integer == null) {
                interval = 10000;
            } else {
                interval = integer.intValue();
            }
        }
        return interval;
    }

    /**
     * Falls back to 1000 when the config, table, key or value is missing; a configured value is
     * returned unchecked.
     */
    public int getCurrentReportDuration() {
        int interval;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7991016)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7991016)).intValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return 1000;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("battery_current_report_duration")) {
            interval = 1000;
        } else {
            Integer integer = idsMap.get("battery_current_report_duration");
            if (integer == null) {
                interval = 1000;
            } else {
                interval = integer.intValue();
            }
        }
        return interval;
    }

    /**
     * Falls back to 60000 when the config, table, key or value is missing; a configured value is
     * returned unchecked.
     */
    public int getPowerReportDuration() {
        int interval;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15364539)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15364539)).intValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return 60000;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("battery_power_report_duration")) {
            interval = 60000;
        } else {
            Integer integer = idsMap.get("battery_power_report_duration");
            if (integer == null) {
                interval = 60000;
            } else {
                interval = integer.intValue();
            }
        }
        return interval;
    }

    /**
     * Serialises the global init element to JSON text through JsonElement.toString(). Returns null
     * when the config or the element is missing; a JsonNull element yields the text "null", not a
     * Java null.
     */
    public String getExtraJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1859175)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1859175);
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return null;
        }
        JsonElement json = config.getVodGlobalInitVodConfig();
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    @Override // com.sankuai.meituan.mtlive.core.PlayerProviderConfig
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7246765)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7246765);
            return;
        }
        super.init();
        // The list order is tx, one, ks.
        this.playerTypes = new ArrayList();
        this.playerTypes.add(Integer.valueOf(this.txPlayerType));
        this.playerTypes.add(Integer.valueOf(this.onePlayerType));
        this.playerTypes.add(Integer.valueOf(MTLivePlayerType.ksPlayerType));
        this.engineClasses = new HashMap();
        this.preloadClasses = new HashMap();
        this.playerClasses = new HashMap();
        // Each of the three types gets one entry in each map. A type left out of playerClasses
        // would make findPlayerType return -1 for it, even if the type resolves.
        this.playerClasses.put(Integer.valueOf(this.txPlayerType), "com.sankuai.meituan.mtplayer.tx.MTTxVodPlayer");
        this.engineClasses.put(Integer.valueOf(this.txPlayerType), "com.sankuai.meituan.mtplayer.tx.engine.TxVodEngine");
        this.preloadClasses.put(Integer.valueOf(this.txPlayerType), "com.sankuai.meituan.mtplayer.tx.MTTxVodPreload");
        this.engineClasses.put(Integer.valueOf(this.onePlayerType), "com.sankuai.meituan.mtplayer.oneplayer.engine.OnePlayerVodEngine");
        this.playerClasses.put(Integer.valueOf(this.onePlayerType), "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerVodPlayer");
        this.preloadClasses.put(Integer.valueOf(this.onePlayerType), "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerPreload");
        this.engineClasses.put(Integer.valueOf(MTLivePlayerType.ksPlayerType), "com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine");
        this.playerClasses.put(Integer.valueOf(MTLivePlayerType.ksPlayerType), "com.sankuai.meituan.mtplayer.streamlake.StreamLakeVodPlayer");
        this.preloadClasses.put(Integer.valueOf(MTLivePlayerType.ksPlayerType), "com.sankuai.meituan.mtplayer.streamlake.StreamLakePreload");
    }

    /**
     * Default-on flag keyed "enable_player_ffmpeg_decoder_switch".
     */
    public boolean isFfmpegDecoderSwitchEnabled() {
        boolean isEnable;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5361740)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5361740)).booleanValue();
        }
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey("enable_player_ffmpeg_decoder_switch")) {
            isEnable = true;
        } else {
            Integer value = idsMap.get("enable_player_ffmpeg_decoder_switch");
            if (value == null || value.intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Player type for a business id (the "url" the factory is given): the suffix, forced and A/B
     * rules of getPlayerType; -1 when init() has not run or the type has no player class.
     */
    public int findPlayerType(String businessId) {
        if (getPlayerClasses() == null) {
            return -1;
        }
        // getDefaultPlayerType() is passed as the default, so only the A/B resolver sees it. For
        // example, an id ending in "_ks" resolves to ksPlayerType, which init() registered, so
        // that type is returned as is.
        int type = getPlayerType(businessId, getDefaultPlayerType());
        // A resolved type without a registered player class becomes -1, for example
        // MTLivePlayerType.defaultPlayerType when it differs from the three registered types.
        return this.playerClasses.containsKey(Integer.valueOf(type)) ? type : -1;
    }

    /** The player type the business id resolves to, starting from the given default type. */
    public int getTargetPlayerType(String businessId, int playerType) {
        // Unlike findPlayerType there is no -1 mapping, so a type without a registered class is
        // still returned, and the maps need not be initialised.
        return getPlayerType(businessId, playerType);
    }

    /** True when the business id resolves to the StreamLake (ks) player. */
    public boolean matchesKsPlayer(String businessId, int playerType) {
        // Compares the raw resolved type, so the result does not depend on init() having run.
        return getPlayerType(businessId, playerType) == MTLivePlayerType.ksPlayerType;
    }

    /** Player class of the type found by findPlayerType; null when there is none. */
    public String getPlayerClassForUrl(String businessId) {
        int playerType = findPlayerType(businessId);
        // The -1 check also covers the null playerClasses case before init(), so the map is read
        // only once it exists.
        return playerType == -1 ? null : this.playerClasses.get(Integer.valueOf(playerType));
    }

    /**
     * Builds a player, preload or engine object of the named class through its (Context, String)
     * constructor, passing the business id; null when the class is absent or cannot be built (an
     * engine whose native library is missing).
     */
    public Object createInstance(android.content.Context context, String businessId, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Class.forName resolves through the caller's class loader and needs a fully qualified
            // name, like the ones init() stores.
            Class<?> cls = Class.forName(className);
            try {
                // Tries the (Context, String) constructor first. Only a NoSuchMethodException
                // falls back to the no-argument constructor; other failures go to the outer catch.
                return cls.getConstructor(android.content.Context.class, String.class).newInstance(context, businessId);
            } catch (NoSuchMethodException e) {
                // A class with neither constructor throws NoSuchMethodException here, which the
                // outer catch logs and turns into null.
                return cls.getConstructor().newInstance();
            }
        } catch (Throwable t) {
            // Catching Throwable also covers linkage errors raised while loading or constructing
            // the class. Any failure is logged under the "MTVodPlayerFactory" tag, and the caller
            // only sees null.
            android.util.Log.e("MTVodPlayerFactory", "createInstance " + className + " failed: " + t);
            return null;
        }
    }

    /**
     * Loads the native libraries of the KS engine named in the engine map; false when the engine
     * cannot be built or one of its libraries is missing.
     */
    public boolean loadLibraries(android.content.Context context) {
        // Looks up the ks engine class and builds it with an empty business id. If engineClasses
        // is still null before init(), the class name is null, createInstance returns null and the
        // method returns false.
        Object engine = createInstance(context, "", engineClasses == null ? null : engineClasses.get(MTLivePlayerType.ksPlayerType));
        // Anything that is not an AbstractDynLoadEngine, null included, gives false without
        // initialising anything.
        if (!(engine instanceof com.sankuai.meituan.mtlive.core.AbstractDynLoadEngine)) {
            return false;
        }
        com.sankuai.meituan.mtlive.core.AbstractDynLoadEngine dynEngine = (com.sankuai.meituan.mtlive.core.AbstractDynLoadEngine) engine;
        // initEngine runs with a null second argument before readiness is checked, and the result
        // is whatever isEngineReady() reports after it.
        dynEngine.initEngine(context, null);
        return dynEngine.isEngineReady();
    }

    /**
     * Default-on through isGroupFlagOn. Its key is separate from
     * "player_use_sync_debug_info_report", which isPlayerDebugSwitchEnabled reads with different
     * null handling.
     */
    public boolean isSyncDebugInfoReportEnabled() {
        return isGroupFlagOn("player_enable_sync_debug_info");
    }

    /**
     * Default-on through isGroupFlagOn with key "player_enable_first_video_cost_time".
     */
    public boolean isFirstVideoCostTimeEnabled() {
        return isGroupFlagOn("player_enable_first_video_cost_time");
    }

    /**
     * Default-on through isGroupFlagOn with key "player_enable_reconnect_reset_on_prepared".
     */
    public boolean isReconnectResetOnPrepared() {
        return isGroupFlagOn("player_enable_reconnect_reset_on_prepared");
    }

    /** Default-on flag of the group control table: only a non-null value other than 1 disables it. */
    private boolean isGroupFlagOn(String key) {
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config == null) {
            // A missing config, table or key each count as on. For example, a table {"x": 0}
            // without this key still returns true.
            return true;
        }
        HashMap<String, Integer> idsMap = config.getPlayerGroupControlConfig();
        if (idsMap == null || !idsMap.containsKey(key)) {
            return true;
        }
        Integer value = idsMap.get(key);
        // A key present with a null value counts as on, unlike isReporterSdkV2Enabled, where it
        // counts as off.
        return value == null || value.intValue() == 1;
    }
}
