/*
 * Holds pull-stream switches parsed from a JSON string and shares them as one static instance;
 * both switches default to true. createInstance and realtimeUpdateHornConfig both route parsing
 * through the static updateConfig, which overwrites the shared instance on success. getInstance
 * supplies defaults when nothing has been parsed. Realtime refresh only proceeds when the instance
 * it is called on has realtimeUpdate set.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

@Keep
public class StreamController extends BaseHornConfig {

    public static final String HORN_KEY = "MTLive_Player_Stream_Control_Config";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance and getInstance assign it only while it is null; updateConfig overwrites it.
     */
    public static volatile StreamController mInstance;

    // pull stream control horn
    @SerializedName("enable_pull_stream_control")
    public boolean enablePullStreamControl;

    //是否使用清晰度类型
    @SerializedName("use_video_quality_type")
    public boolean useVideoQualityType;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-56708346879233469L);
    }

    /**
     * Gson uses this constructor, so switches missing from the JSON stay true, unlike the false
     * defaults in PlayController.
     */
    public StreamController() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10439057)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10439057);
            return;
        }
        enablePullStreamControl = true;
        useVideoQualityType = true;
    }

    /**
     * Only the first call parses. An empty or null string is skipped by updateConfig and a failed
     * parse is logged; in both cases the all-true default is used.
     */
    public static StreamController createInstance(String configString) {
        Object[] os = {configString};
        ChangeQuickRedirect changeQuickRedirect = StreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 12323339)) {
            return (StreamController) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 12323339);
        }
        if (mInstance == null) {
            updateConfig(configString);
            if (mInstance == null) {
                mInstance = new StreamController();
            }
        }
        return mInstance;
    }

    /**
     * Builds the all-true default under the class lock only when no instance exists yet.
     */
    public static StreamController getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8926690)) {
            return (StreamController) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8926690);
        }
        if (mInstance == null) {
            synchronized (StreamController.class) {
                if (mInstance == null) {
                    mInstance = new StreamController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static so that createInstance can call it before any instance exists. It catches Throwable,
     * not just Exception, logging it and keeping the current instance. A JSON null payload sets
     * the instance to null.
     */
    private static void updateConfig(String response) {
        Object[] os = {response};
        ChangeQuickRedirect changeQuickRedirect = StreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 6510207)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 6510207);
            return;
        }
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            mInstance = gson.fromJson(response, StreamController.class);
        } catch (Throwable e) {
            ExceptionUtils.logException(e, false);
        }
    }

    /**
     * 实时刷新配置更新
     */
    public void realtimeUpdateHornConfig(String response) {
        Object[] os = {response};
        ChangeQuickRedirect changeQuickRedirect = StreamController.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10192402)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10192402);
            return;
        }
        // Read from this object, which may differ from the shared instance if that instance was
        // already replaced.
        if (!realtimeUpdate()) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // The caller's object is not changed; fetch the new values through getInstance.
        updateConfig(response);
    }


    public boolean enablePullStreamControl() {
        return enablePullStreamControl;
    }

    /**
     * Returns the field useVideoQualityType, whose name differs from this accessor's.
     */
    public boolean enableUseVideoQualityType() {
        return useVideoQualityType;
    }
}
