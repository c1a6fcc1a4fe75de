/*
 * Holds playback feature switches parsed from a JSON string and shares them as one static
 * instance. createInstance parses the first config string, and getInstance falls back to an
 * all-false default. realtimeUpdateHornConfig re-parses later strings only when the current
 * instance's realtimeUpdate flag is true. Re-parsing swaps in a new instance rather than changing
 * the old one, so readers should fetch the instance again instead of caching it.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;

@Keep
public class PlayController extends BaseHornConfig {

    public static final String HORN_KEY = "MTLIVE_PLAY_CONTROL";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance and getInstance assign it only while it is null; updateConfig overwrites it.
     */
    public static volatile PlayController mInstance;

    //是否开启切流
    @SerializedName("enable_switch_cdn")
    public boolean enableSwitchCdn;

    //是否强制切流
    @SerializedName("enable_force_switch")
    public boolean enableForceSwitch;

    //是否强制关闭v1上报
    @SerializedName("enable_force_close_v1_report")
    public boolean enableForceCloseV1Report;

    //能否使用aegon网络库进行拉流
    @SerializedName("enable_switch_aegon")
    public boolean enableSwitchAegon;

    //是否使用cronet网络库
    @SerializedName("enable_use_cronet")
    public boolean enableUseCronet;

    //是否开启aegon指标收集
    @SerializedName("enableAegonMextrixCollector")
    public boolean enableAegonMextrixCollector;

    //播放器收到sps变化是否上报
    @SerializedName("sps-changed-report")
    public boolean spsChangedReport;

    //在子线程回调首帧
    @SerializedName("enable_first_frame_callback_child_thread")
    public boolean enableFirstFrameCallbackChildThread;

    //在独立线程进行数据上报
    @SerializedName("enable_ks_report_log_on_new_thread")
    public boolean enableKsReportOnNewThread;

    //按内容解析编码类型
    @SerializedName("enable_codetype_parse_by_content")
    public boolean enableCodeTypeParseByContent;

    //是否上报本地ip
    @SerializedName("need_report_local_ip")
    public boolean needReportLocalIp;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7284717611539494059L);
    }

    /**
     * Gson calls this no-arg constructor, so flags absent from the JSON stay false.
     */
    public PlayController() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlayController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11381462)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11381462);
            return;
        }
        enableSwitchCdn = false;
        enableForceSwitch = false;
        enableForceCloseV1Report = false;
        enableSwitchAegon = false;
        enableUseCronet = false;
        enableAegonMextrixCollector = false;
        spsChangedReport = false;
        enableFirstFrameCallbackChildThread = false;
        enableKsReportOnNewThread = false;
        enableCodeTypeParseByContent = false;
        needReportLocalIp = false;
    }

    /**
     * Parses configString only while no instance exists; after that it returns the existing
     * instance and ignores its argument. If parsing throws, the error is logged. If parsing yields
     * null, for example from a null or empty string, an all-false default is used instead.
     */
    public static PlayController createInstance(String configString) {
        Object[] os = {configString};
        ChangeQuickRedirect changeQuickRedirect = PlayController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4185360)) {
            return (PlayController) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4185360);
        }
        if (mInstance == null) {
            try {
                mInstance = gson.fromJson(configString, PlayController.class);
            } catch (Exception e) {
                LiveLogger.printLog("PlayController", String.valueOf(e));
            }

            if (mInstance == null) {
                mInstance = new PlayController();
            }
        }
        return mInstance;
    }


    /**
     * Creates an all-false default under the class lock when nothing has been set yet. An instance
     * set earlier by createInstance is returned unchanged.
     */
    public static PlayController getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlayController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 15128110)) {
            return (PlayController) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 15128110);
        }
        if (mInstance == null) {
            synchronized (PlayController.class) {
                if (mInstance == null) {
                    mInstance = new PlayController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 实时刷新配置更新
     */
    public void realtimeUpdateHornConfig(String response) {
        Object[] os = {response};
        ChangeQuickRedirect changeQuickRedirect = PlayController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10579135)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10579135);
            return;
        }
        // The flag comes from this instance, and a parsed instance reads it from the JSON field
        // realtimeUpdate. A default instance has it false, so it ignores updates.
        if (!realtimeUpdate()) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // updateConfig replaces the shared instance, while this object keeps its old values.
        updateConfig(response);
    }

    private void updateConfig(String response) {
        Object[] os = {response};
        ChangeQuickRedirect changeQuickRedirect = PlayController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1500198)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1500198);
            return;
        }
        try {
            // A parse failure leaves the current instance in place. A response of JSON null sets
            // it to null, and the next getInstance then builds defaults.
            mInstance = gson.fromJson(response, PlayController.class);
        } catch (Exception e) {
            //忽略异常
        }
    }

    /**
     * Only four flags have accessors; the other seven are read as public fields.
     */
    public boolean enableCodeTypeParseByContent() {
        return enableCodeTypeParseByContent;
    }

    public boolean enableFirstFrameCallbackChildThread() {
        return enableFirstFrameCallbackChildThread;
    }

    public boolean enableKsReportOnNewThread() {
        return enableKsReportOnNewThread;
    }

    public boolean needReportLocalIp() {
        return needReportLocalIp;
    }
}
