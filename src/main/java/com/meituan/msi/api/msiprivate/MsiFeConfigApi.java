/*
 * Forwards front-end config changes to the page as "onMsiFeConfigChange" events, and forwards
 * container pauses as "onContainerPause". registerMsiFeConfigChange must run first: it stores the
 * event dispatcher, bizTag and env from the container info, and subscribes a listener with
 * MsiFeConfig. Each config change then reaches dispatchFeConfigChange, which fills an FeEventData
 * from the entries matching env and bizTag. onDestroy removes the listener. Because env and bizTag
 * start empty, nothing is dispatched before a successful registration.
 */
package com.meituan.msi.api.msiprivate;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiFeConfig;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

public class MsiFeConfigApi implements IMsiApi, LifecycleListener {

    /**
     * Stays null until registration; dispatching and onPause do nothing while it is null.
     */
    public EventDispatcher dispatcher;

    @VisibleForTesting
    public String bizTag;
    @VisibleForTesting
    public String env;

    /**
     * Created only once, so it keeps the param from the first successful registration. Later calls
     * reuse that listener and its captured version.
     */
    public MsiFeConfig.ConfigListener feConfigListener;

    static {
        PaladinFacade.recordId(-1289116983759143152L);
    }

    public MsiFeConfigApi() {
        bizTag = "";
        env = "";
    }

    @MsiApiMethod(name = "registerMsiFeConfigChange", request = FeConfigChangeParam.class, scope = "private")
    public void registerMsiFeConfigChange(final FeConfigChangeParam param, MsiContext context) {
        // The version is checked before the container info, so a request that lacks both fails
        // with code 1, not 2.
        if (TextUtils.isEmpty(param.msiFeVersion)) {
            context.onError("unsupport FeVersion", ApiErrors.fromCode(1));
            return;
        }
        if (context.getContainerInfo() == null) {
            context.onError("getContainerInfo is null", ApiErrors.fromCode(2));
            return;
        }
        // Each successful call overwrites the dispatcher, bizTag and env. A listener that was
        // already created sees the new values.
        this.dispatcher = context.getEventDispatcher();
        bizTag = context.getContainerInfo().bizTag;
        env = context.getContainerInfo().env;
        if (feConfigListener == null) {
            feConfigListener = new MsiFeConfig.ConfigListener() {
                @Override
                public void onConfigChanged(MsiFeConfig.ConfigData configData) {
                    dispatchFeConfigChange(configData, param);
                }
            };
        }
        MsiFeConfig.addListener(feConfigListener);
        context.onSuccess(null);
    }

    @VisibleForTesting
    public void dispatchFeConfigChange(MsiFeConfig.ConfigData configData, FeConfigChangeParam param) {
        if (TextUtils.isEmpty(env) || TextUtils.isEmpty(bizTag)) {
            return;
        }
        if (configData == null) {
            return;
        }
        // A section that is absent leaves its fields at their defaults: sampleRate 0,
        // fieldsReportSwitch false, and null references.
        FeEventData data = new FeEventData();
        if (!CollectionUtils.isEmpty(configData.fieldsReportConfigs)) {
            applyFieldsReportConfig(data, configData.fieldsReportConfigs, param);
        }
        if (configData.switchConfigs != null) {
            data.switchConfigs = configData.switchConfigs;
        }
        if (configData.bizContainerConfigs != null &&  configData.bizContainerConfigs.size() > 0) {
            applyBizConfig(data, configData.bizContainerConfigs);
        }
        if (dispatcher != null) {
            dispatcher.dispatchEvent("private", "onMsiFeConfigChange", data);
        }
    }

    /**
     * The first container with a matching env whose bizConfigs contain the bizTag wins, and the
     * method returns at once. With no match, bizFEConfig stays null.
     */
    public final void applyBizConfig(FeEventData data, List<MsiFeConfig.BizContainerConfig> bizContainerConfigs) {
        for (MsiFeConfig.BizContainerConfig containerConfig : bizContainerConfigs) {
            if (!env.equals(containerConfig.env)) {
                continue;
            }
            if (containerConfig.bizConfigs == null) {
                continue;
            }
            for (MsiFeConfig.BizConfig config : containerConfig.bizConfigs) {
                if (!bizTag.equals(config.bizTag)) {
                    continue;
                }
                data.bizFEConfig = new BizFEConfig();
                data.bizFEConfig.useFeSampleRate = config.useFeSampleRate;
                return;
            }
        }
    }

    /**
     * Only the first entry with a matching env is used. Every path after that match breaks out of
     * the loop, so later entries are never looked at, even when the version excludes this one.
     */
    public final void applyFieldsReportConfig(FeEventData data, List<MsiFeConfig.FieldsReportConfigBean> fieldsReportConfigs, FeConfigChangeParam param) {

        for (MsiFeConfig.FieldsReportConfigBean fieldsReportConfig : fieldsReportConfigs) {
            if (!env.equals(fieldsReportConfig.env)) {
                continue;
            }
            if (isExcludedByVersion(param, fieldsReportConfig)) {
                break;
            }
            data.fieldsReportSwitch = fieldsReportConfig.fieldsReportSwitch;
            data.sampleRate = fieldsReportConfig.defaultSampleRate;
            data.filterApis = fieldsReportConfig.filterApis;
            if (fieldsReportConfig.sampleConfig == null) {
                break;
            }
            // The first sample config whose bundleIds contain bizTag replaces defaultSampleRate.
            // For example, a default of 0.1 with a config {bundleIds [bizTag], 0.5} gives 0.5.
            for (MsiFeConfig.FieldsReportConfigBean.SampleConfigBean sampleConfigBean: fieldsReportConfig.sampleConfig) {
                if (sampleConfigBean.bundleIds == null) {
                    continue;
                }
                if (sampleConfigBean.bundleIds.contains(bizTag)) {
                    data.sampleRate = sampleConfigBean.sampleRate;
                    break;
                }
            }
            break;
        }
    }

    /**
     * A missing version on either side means excluded. The values are compared as numbers, so "9"
     * against a minimum of "10" is excluded. If either value cannot be parsed, the error is logged
     * and the entry is treated as not excluded.
     */
    public boolean isExcludedByVersion(FeConfigChangeParam param, MsiFeConfig.FieldsReportConfigBean fieldsReportConfig) {
        if (TextUtils.isEmpty(param.msiFeVersion) || TextUtils.isEmpty(fieldsReportConfig.minMsiFeVersion)) {
            return true;
        }
        try {
            if (Long.parseLong(param.msiFeVersion) < Long.parseLong(fieldsReportConfig.minMsiFeVersion)) {
                return true;
            }
        } catch (Exception e) {
            MsiLog.log("feConfig parse exception " + e.getMessage());
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (feConfigListener != null) {
            MsiFeConfig.removeListener(feConfigListener);
        }
    }

    @Override
    public void onPause() {
        if (dispatcher != null) {
            // The pause event is sent with no payload.
            dispatcher.dispatchEvent("private", "onContainerPause", null);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onCreate() {
    }

    /**
     * Payload of onMsiFeConfigChange, filled field by field from whichever config sections match.
     */
    @MsiSupport
    public static class FeEventData {
        public float sampleRate;
        public boolean fieldsReportSwitch;
        public List<String> filterApis;
        public JsonElement switchConfigs;
        public BizFEConfig bizFEConfig;

    }

    @MsiSupport
    public static class BizFEConfig {
    public  boolean useFeSampleRate;
    }
}
