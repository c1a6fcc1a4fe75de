/*
 * Holds player and live-stream settings delivered under Horn config keys and passes them to the
 * controllers that use them. A single lazily built instance registers one QosManager listener per
 * key when it is constructed. Each callback parses flags into fields, forwards the raw JSON to a
 * controller's realtimeUpdateHornConfig, or does both. initHornConfigs seeds the same controllers
 * from Horn's local cache and installs the QoS filter. Getters either return parsed fields or
 * re-parse the cached play-control JSON on demand. The VOD SDK config is also saved to CIPStorage,
 * as a fallback for when Horn's cache is empty.
 */
package com.sankuai.meituan.mtlive.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.bean.MTRtcConfig;
import com.sankuai.meituan.mtlive.core.horn.AemonPlayController;
import com.sankuai.meituan.mtlive.core.horn.AudioController;
import com.sankuai.meituan.mtlive.core.horn.CommonHornManager;
import com.sankuai.meituan.mtlive.core.horn.LatencyController;
import com.sankuai.meituan.mtlive.core.horn.PlayController;
import com.sankuai.meituan.mtlive.core.horn.StreamController;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;
import com.sankuai.meituan.mtlive.core.log.LogFilterManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;
import com.sankuai.meituan.mtlive.core.utils.InternalTestUtils;
import com.sankuai.meituan.mtliveqos.QosManager;

import org.json.JSONObject;

public class EngineHornSelector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public volatile static EngineHornSelector instance = null;
    /**
     * Parsed VOD SDK config. Null means getSdkConfig must rebuild it from Horn's cache or from
     * local storage.
     */
    public com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig vodPlayerConfig;
    public MTRtcConfig rtcConfig;
    public Gson gson;

    /**
     * Raw JSON strings read in initHornConfigs. Of these, only playControlConfig is replaced
     * later, on each successful play-control push.
     */
    public String latencyConfig;
    public String pullHttpSwitchConfig;
    public String playControlConfig;
    public String streamControlConfig;
    public String audioConfig;
    //由horn下发，默认开启
    public Boolean enableSwitchAegon;
    /**
     * Each flag below gets its default in the constructor. Flags that have a parse method are
     * overwritten whenever that method reads a usable config.
     */
    public boolean enableAegonMatrixCollector;
    public boolean enableLiveInfo;
    public boolean enableCronetMonitor;
    public boolean reservedFlag;
    public boolean enableCronetArena;
    public Boolean spsChangedReport;
    public String aemonPlayerConfig;
    public Boolean enablePullStreamControl;
    public boolean enableDemuxOpt;
    public boolean reportLocalIp;
    public boolean realtimeStreamEnabled;
    public boolean checkedFlag;
    public boolean aemonEnabled;

    static {
        PaladinFacade.recordId(6593028793167888327L);
    }

    public static EngineHornSelector getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9917790)) {
            return (EngineHornSelector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9917790);
        }
        // The unsynchronized check keeps the common path lock-free. The second check inside the
        // lock stops two threads that both saw null from each building an instance, which would
        // register every Horn listener twice.
        if (instance == null) {
            synchronized (EngineHornSelector.class) {
                if (instance == null) {
                    instance = new EngineHornSelector();
                }
            }
        }
        return instance;
    }

    public EngineHornSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1741771)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1741771);
            return;
        }
        // A single Gson instance is shared by the SDK and RTC parsers.
        this.gson = new Gson();
        this.latencyConfig = null;
        this.pullHttpSwitchConfig = null;
        // enableSwitchAegon and enablePullStreamControl start true, so they stay on until a config
        // turns them off.
        this.enableSwitchAegon = true;
        this.enablePullStreamControl = true;
        this.playControlConfig = null;
        this.audioConfig = null;
        this.enableAegonMatrixCollector = false;
        this.enableLiveInfo = false;
        this.enableCronetMonitor = false;
        this.reservedFlag = false;
        this.spsChangedReport = false;
        this.enableDemuxOpt = false;
        this.aemonPlayerConfig = null;
        this.streamControlConfig = null;
        this.reportLocalIp = true;
        this.realtimeStreamEnabled = true;
        this.checkedFlag = true;
        this.aemonEnabled = false;
        this.enableCronetArena = false;
        // Registration runs inside the constructor, so the first getInstance call also reads
        // LiveCore's debug flag and context.
        registerHornListeners();
    }

    private void updateSdkConfig(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 6246715)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 6246715);
            return;
        }
        // On a failed push the cached object is set to null, so the next getSdkConfig call
        // rebuilds it from Horn's cache or from storage.
        if (success) {
            try {
                // The raw JSON is saved in the mtplayer_horn store so getSdkConfig can recover it
                // when Horn's cache is empty. A storage error is swallowed, and parsing still
                // runs.
                CIPStorageCenter storageCenter = CIPStorageCenter.instance(LiveCore.getInstance().getContext(), "mtplayer_horn");
                if (storageCenter != null) {
                    storageCenter.setString("MTVodPlayer_SDK_Config", result);
                }
            } catch (Exception ignored) {
            }
            parseSdkConfig(result);
            return;
        }
        this.vodPlayerConfig = null;
    }

    private void updateRtcConfig(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 15936131)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 15936131);
        } else if (success) {
            parseRtcConfig(result);
        }
    }

    public final void parseRtcConfig(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 8065688)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 8065688);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                // Empty input is skipped before parsing. A Gson error is logged and leaves the
                // previous rtcConfig.
                this.rtcConfig = this.gson.fromJson(config, MTRtcConfig.class);
            } catch (Exception e) {
                Log.e("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    private void updateStreamControl(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 1812704)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 1812704);
        } else if (success) {
            parsePullStreamControl(result);
            // StreamController gets the payload even if the enable flag failed to parse, because
            // that parser catches its own errors.
            StreamController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    private void updatePlayControl(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 7226641)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 7226641);
        } else if (success) {
            // The raw string is kept because getEnableCronetMonitor, getEnableCronetArena and
            // getEnableSwitchAegon re-parse it on each call. The four parsers below refresh their
            // flags now, and PlayController gets the full JSON last.
            this.playControlConfig = result;
            parseSwitchAegon(result);
            parseAegonMatrixCollector(result);
            parseLiveInfo(result);
            parseSpsChangedReport(result);
            PlayController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    private void updateAemonPlayer(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 7268486)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 7268486);
        } else if (success) {
            // Only enableDemuxOpt is read here; the rest of the Aemon config is handled by
            // AemonPlayController.
            parseEnableDemuxOpt(result);
            AemonPlayController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    /**
     * Touches no instance state and is static; a failed push is dropped.
     */
    public static void updateAudioConfig(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, null, changeQuickRedirect, 5263730)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, null, changeQuickRedirect, 5263730);
        } else if (success) {
            AudioController.getInstance().realtimeUpdateHornConfig(result);
        }
    }

    public static void updateLogConfig(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, null, changeQuickRedirect, 15014033)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), result}, null, changeQuickRedirect, 15014033);
        } else {
            // Unlike the other handlers, the failure case is passed on too, so LogFilterManager
            // decides what a failed fetch means.
            LogFilterManager.getInstance().parseConfig(success, result);
        }
    }

    public final void parseEnableDemuxOpt(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 3498890)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 3498890);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                // optBoolean falls back to false when the key is missing or not readable as a
                // boolean, so a config without it turns the demux option off. Unparsable JSON
                // keeps the old value.
                this.enableDemuxOpt = new JSONObject(config).optBoolean("enableDemuxOptAndroid", false);
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    /**
     * Until a play-control string exists, this returns the constructor default of false, boxed so
     * it is never null.
     */
    public Boolean getEnableCronetMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8613841)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8613841);
        }
        // The flag is re-parsed from the cached string on every call. Note that
        // playControlConfig is refreshed by updatePlayControl.
        if (this.playControlConfig != null) {
            parseCronetMonitor(this.playControlConfig);
        }
        return Boolean.valueOf(this.enableCronetMonitor);
    }

    public final void parseCronetMonitor(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 15780872)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 15780872);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                this.enableCronetMonitor = new JSONObject(config).optBoolean("enable_cronet_monitor", false);
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    public boolean getEnableCronetArena() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15990487)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15990487)).booleanValue();
        }
        // Uses the same lazy re-parse as getEnableCronetMonitor; with no play-control string it
        // returns the constructor default of false.
        if (this.playControlConfig != null) {
            parseCronetArena(this.playControlConfig);
        }
        return this.enableCronetArena;
    }

    public final void parseCronetArena(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 231539)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 231539);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                this.enableCronetArena = new JSONObject(config).optBoolean("enable_cronet_arena", false);
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    /**
     * Returns the boxed field directly. Within this class it starts true and is only replaced by
     * Boolean.valueOf results, so it is not null here.
     */
    public Boolean getEnableSwitchAegon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5511560)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5511560);
        }
        if (this.playControlConfig != null) {
            parseSwitchAegon(this.playControlConfig);
        }
        return this.enableSwitchAegon;
    }

    public final void parseSwitchAegon(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 13427449)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 13427449);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                // A missing key defaults to true, the same as the field's initial value, so only
                // an explicit false disables the switch.
                this.enableSwitchAegon = Boolean.valueOf(new JSONObject(config).optBoolean("enable_switch_aegon", true));
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    public final void parseAegonMatrixCollector(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 2838002)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 2838002);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                // A missing key yields true, although the field starts false. So the first
                // play-control JSON that lacks this key flips the flag from false to true.
                this.enableAegonMatrixCollector = new JSONObject(config).optBoolean("enableAegonMextrixCollector", true);
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    public final void parseLiveInfo(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 641156)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 641156);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                // A missing key turns live info off, whatever the flag was before.
                this.enableLiveInfo = new JSONObject(config).optBoolean("enable_live_info", false);
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    public final void parseSpsChangedReport(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 2098631)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 2098631);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                //默认为true
                this.spsChangedReport = new JSONObject(config).optBoolean("sps-changed-report", true);
            } catch (Exception e) {
                LiveLogger.printLog("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    public final void parsePullStreamControl(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 5303484)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 5303484);
        } else if (!TextUtils.isEmpty(config)) {
            try {
                // getBoolean throws when the key is absent or not a boolean. Such a config is then
                // logged, and the previous value, initially true, is kept rather than reset.
                this.enablePullStreamControl = Boolean.valueOf(new JSONObject(config).getBoolean("enable_pull_stream_control"));
            } catch (Exception e) {
                Log.e("EngineHornSelector", String.valueOf(e));
            }
        }
    }

    public void initHornConfigs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2527311)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2527311);
            return;
        }
        // The test flags and the common Horn manager are set up before any controller is created
        // from cached config.
        ExceptionUtils.initInternalTestFlag();
        CommonHornManager.getInstance();
        InternalTestUtils.initInternalTestFlag();
        // The latency and pull-HTTP configs are turned from null into an empty string. The other
        // cache reads below go to their controllers unchanged, and may be null.
        this.latencyConfig = Horn.accessCache("MTLive_Latency_GOP_Cache_Config_V2");
        if (this.latencyConfig == null) {
            this.latencyConfig = "";
        }
        LatencyController.createInstance(this.latencyConfig);
        LiveLogger.printLog("EngineHornSelector", "latency_optimization, init: cache MTLive_Latency_GOP_Cache_Config: " + this.latencyConfig);
        this.pullHttpSwitchConfig = Horn.accessCache("MTLive_Pull_HTTP_Swtich");
        if (this.pullHttpSwitchConfig == null) {
            this.pullHttpSwitchConfig = "";
        }
        this.playControlConfig = Horn.accessCache("MTLIVE_PLAY_CONTROL");
        // The play-control string read here is what the lazy getters re-parse until a push
        // replaces it.
        PlayController.createInstance(this.playControlConfig);
        LiveLogger.printLog("EngineHornSelector", "cronetConfig, init: cache enableSwitchAegonConfig: " + this.playControlConfig);
        this.audioConfig = Horn.accessCache("MTLive_Player_Audio_Config");
        // The audio, Aemon and stream-control controllers are created from whatever Horn has
        // cached, so each has a config before any push arrives.
        AudioController.createInstance(this.audioConfig);
        LiveLogger.printLog("EngineHornSelector", "[audio-report], audioConfig: " + this.audioConfig);
        this.aemonPlayerConfig = Horn.accessCache("MTLive_Aemon_Player_Config");
        AemonPlayController.createInstance(this.aemonPlayerConfig);
        this.streamControlConfig = Horn.accessCache("MTLive_Player_Stream_Control_Config");
        StreamController.createInstance(this.streamControlConfig);
        // The filter installed here reaches PlayController.getInstance() through
        // shouldReportLocalIp. PlayController has already been created from cache earlier in this
        // method.
        registerQosCallback();
        LiveLogger.printLog("EngineHornSelector", "cronetConfig, init: cache aemonPlayerConfig: " + this.aemonPlayerConfig);
    }

    public com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig getSdkConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2210816)) {
            return (com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2210816);
        }
        // Fast path: a parsed config is reused until a failed SDK push sets it to null.
        com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig vodPlayerConfig = this.vodPlayerConfig;
        if (vodPlayerConfig != null) {
            return vodPlayerConfig;
        }
        String configJson = "";
        // Lookup order is Horn's cache first, then the copy saved by updateSdkConfig. If both are
        // empty or storage throws, configJson stays empty and that is what gets parsed.
        String accessCache = Horn.accessCache("MTVodPlayer_SDK_Config");
        try {
            if (TextUtils.isEmpty(accessCache)) {
                CIPStorageCenter storageCenter = CIPStorageCenter.instance(LiveCore.getInstance().getContext(), "mtplayer_horn");
                if (storageCenter != null) {
                    configJson = storageCenter.getString("MTVodPlayer_SDK_Config", "");
                }
            } else {
                configJson = accessCache;
            }
        } catch (Exception ignored) {
        }
        // parseSdkConfig also stores its result as the cached vodPlayerConfig, so later calls take
        // the fast path.
        return parseSdkConfig(configJson);
    }

    public final void registerHornListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5258984)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5258984);
            return;
        }
        // When LiveCore reports debug, each key is switched to Horn's debug mode before the
        // listeners are added.
        if (LiveCore.getInstance().isDebug()) {
            Horn.debug(LiveCore.getInstance().getContext(), "MTVodPlayer_SDK_Config", true);
            Horn.debug(LiveCore.getInstance().getContext(), "MTLive_Log_Config", true);
            Horn.debug(LiveCore.getInstance().getContext(), "MTLive_Player_Stream_Control_Config", true);
            Horn.debug(LiveCore.getInstance().getContext(), "MTLive_RTC_Config", true);
            Horn.debug(LiveCore.getInstance().getContext(), "MTLIVE_PLAY_CONTROL", true);
            Horn.debug(LiveCore.getInstance().getContext(), "MTLive_Player_Audio_Config", true);
            Horn.debug(LiveCore.getInstance().getContext(), "MTLive_Aemon_Player_Config", true);
        }
        // One listener per key. Each lambda only routes the success flag and payload to the
        // matching update method, which is where the parsing and forwarding happen.
        QosManager.registerListener("MTVodPlayer_SDK_Config", (success, result) -> {
            updateSdkConfig(success, result);
        });
        QosManager.registerListener("MTLive_Log_Config", (success, result) -> {
            updateLogConfig(success, result);
        });
        QosManager.registerListener("MTLive_RTC_Config", (success, result) -> {
            updateRtcConfig(success, result);
        });
        QosManager.registerListener("MTLive_Player_Stream_Control_Config", (success, result) -> {
            updateStreamControl(success, result);
        });
        QosManager.registerListener("MTLIVE_PLAY_CONTROL", (success, result) -> {
            updatePlayControl(success, result);
        });
        QosManager.registerListener("MTLive_Player_Audio_Config", (success, result) -> {
            updateAudioConfig(success, result);
        });
        QosManager.registerListener("MTLive_Aemon_Player_Config", (success, result) -> {
            updateAemonPlayer(success, result);
        });
    }

    /**
     * Synchronized, so the push callback and getSdkConfig never write vodPlayerConfig at the same
     * time. A Gson error returns null and leaves the previous vodPlayerConfig. A parse that
     * succeeds replaces it, even when the result is null.
     */
    public final synchronized com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig parseSdkConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 11529132)) {
            return (com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 11529132);
        }
        try {
            this.vodPlayerConfig = this.gson.fromJson(json, com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig.class);
            return this.vodPlayerConfig;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only the need_report_local_ip key is answered, by PlayController. A null or empty key, or
     * any other key, returns false.
     */
    public static boolean shouldReportLocalIp(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 4548367)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 4548367)).booleanValue();
        } else if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            if ("need_report_local_ip".equals(key)) {
                return PlayController.getInstance().needReportLocalIp();
            }
            return false;
        }
    }

    public final void registerQosCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7713635)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7713635);
        } else {
            // The lambda hands each key it receives to shouldReportLocalIp and returns that
            // answer.
            QosManager.setFilter(key -> shouldReportLocalIp(key));
        }
    }
}
