/*
 * Carries the engine's start-up settings, assembled through the nested builder: callers chain
 * setters on ElsaInitConfigBuilder, then build() passes the builder to the constructor, which
 * copies the builder's fields across once. The built object exposes most of them through getters;
 * context and videoAspect are read from their public fields. Reassigning a builder field later
 * does not reach a config that is already built, although the Context is shared by reference. The
 * builder starts with debugging off and log level 3, and every other field keeps the Java default
 * of 0, false or null until it is set.
 */
package com.meituan.elsa.bean.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 参数信息配置类
 */
@Keep
public class ElsaInitConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int appId;

    public String businessId;
    public boolean isDebug;
    public int logLevel;
    public AlgorithmConfig algorithmConfig;
    public boolean enableYUVRender;
    public String cameraToken;
    public String audioToken;
    public int cameraFacing;
    public int cameraQuality;
    public android.content.Context context;
    public int videoAspect;

    static {
        PaladinFacade.recordId(-5296542477983768758L);
    }

    /**
     * If a patch is registered for id 14003507, it handles construction and no field is copied.
     * Otherwise the builder must be non-null, because its fields are read directly.
     */
    public ElsaInitConfig(ElsaInitConfigBuilder elsaInitConfigBuilder) {
        if (PatchProxy.isSupport(new Object[]{elsaInitConfigBuilder}, this, changeQuickRedirect, 14003507)) {
            PatchProxy.accessDispatch(new Object[]{elsaInitConfigBuilder}, this, changeQuickRedirect, 14003507);
        } else {
            this.appId = elsaInitConfigBuilder.appId;
            this.businessId = elsaInitConfigBuilder.businessId;
            this.isDebug = elsaInitConfigBuilder.isDebug;
            this.logLevel = elsaInitConfigBuilder.logLevel;
            this.enableYUVRender = elsaInitConfigBuilder.enableYUVRender;
            this.cameraToken = elsaInitConfigBuilder.cameraToken;
            this.audioToken = elsaInitConfigBuilder.audioToken;
            this.cameraFacing = elsaInitConfigBuilder.cameraFacing;
            this.cameraQuality = elsaInitConfigBuilder.cameraQuality;
            this.context = elsaInitConfigBuilder.context;
            this.videoAspect = elsaInitConfigBuilder.videoAspect;
        }
    }

    /**
     * The builder is mutable and reusable: each setter returns this for chaining, and each build()
     * call makes a fresh config from the builder's current values.
     */
    public static class ElsaInitConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int appId;

        public String businessId;
        public boolean isDebug;
        public int logLevel;
        public boolean enableYUVRender;

        public String cameraToken;
        public String audioToken;

        public int cameraFacing;
        public int cameraQuality;
        public android.content.Context context;
        public int videoAspect;

        /**
         * If the patch for id 14809942 runs, the constructor returns before the defaults below, so
         * isDebug stays false and logLevel stays 0 instead of 3.
         */
        public ElsaInitConfigBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14809942)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14809942);
                return;
            }
            this.isDebug = false;
            this.logLevel = 3;
        }

        public ElsaInitConfigBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public ElsaInitConfigBuilder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public ElsaInitConfigBuilder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public ElsaInitConfigBuilder setCameraToken(String cameraToken) {
            this.cameraToken = cameraToken;
            return this;
        }

        public ElsaInitConfigBuilder setAudioToken(String audioToken) {
            this.audioToken = audioToken;
            return this;
        }

        /**
         * The value is stored as given with no range check, and the constructor copies it
         * unchanged.
         */
        public ElsaInitConfigBuilder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public ElsaInitConfigBuilder setCameraQuality(int cameraQuality) {
            this.cameraQuality = cameraQuality;
            return this;
        }

        /** Engine log level; the RN record view passes its elsaLog switch. */
        public ElsaInitConfigBuilder setElsaLog(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public ElsaInitConfigBuilder setContext(android.content.Context context) {
            this.context = context;
            return this;
        }

        public ElsaInitConfigBuilder setVideoAspect(int videoAspect) {
            this.videoAspect = videoAspect;
            return this;
        }

        /**
         * A patch registered for id 11195993 may supply its own config. Otherwise this returns a
         * new ElsaInitConfig, so setter calls made afterwards do not change configs that are
         * already built.
         */
        public ElsaInitConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11195993)) {
                return (ElsaInitConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11195993);
            }
            return new ElsaInitConfig(this);
        }
    }

    public static class AlgorithmConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The builder has no setter for enableYUVRender, so this is false unless the builder's public
     * field is assigned directly before build().
     */
    public boolean isEnableYUVRender() {
        return enableYUVRender;
    }

    public int getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getCameraToken() {
        return cameraToken;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getCameraQuality() {
        return cameraQuality;
    }

    /**
     * This method does not read algorithmConfig. The result is an empty string unless a patch
     * registered for id 10914793 returns another value.
     */
    public String getAlgorithmConfigJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10914793)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10914793);
        }

        return "";
    }
}
