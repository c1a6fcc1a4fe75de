/*
 * Exposes global rendering switches that, unlike the page config, take no environment or page
 * arguments. Each static query lazily obtains the singleton built for the local key
 * msc_render_realtime_android. It then reads one boolean from that instance's config field, the
 * Config held by the base manager.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;

public class MSCRenderRealtimeConfig extends LocalConfigManager<MSCRenderRealtimeConfig.Config> {

    static {
        PaladinFacade.recordId(853651054428834273L);
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MSCRenderRealtimeConfig instance = null;

    public static MSCRenderRealtimeConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderRealtimeConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderRealtimeConfig();
                }
            }
        }
        return instance;
    }

    public MSCRenderRealtimeConfig() {
        // Registers the key and Config class with LocalConfigManager; the getters below read its
        // config field directly.
        super("msc_render_realtime_android", Config.class);
    }

    /**
     * 输入框样式 placeholder字体格式修复
     */
    public static boolean isInputTextAreaPlaceHolderStyleEnabled() {
        return getInstance().config.enableInputTextAreaPlaceHolderStyle;
    }

    /**
     * Independent of isInputTextAreaPlaceHolderStyleEnabled: each getter reads its own field, and
     * both default to true.
     */
    public static boolean isInputTextAreaPlaceHolderStyleFontSizeDisabled() {
        return getInstance().config.disableInputTextAreaPlaceHolderStyleFontSize;
    }

    public static boolean isBuiltinStylesEnabled() {
        return getInstance().config.enableBuiltinStyles;
    }

    public static boolean isButtonEnabled() {
        return getInstance().config.enableButton;
    }

    public static boolean isComponentCheckboxEnabled() {
        return getInstance().config.enableComponentCheckbox;
    }

    public static boolean isClickContainerEnabled() {
        return getInstance().config.enableClickContainer;
    }

    public static boolean isComponentRadioEnabled() {
        return getInstance().config.enableComponentRadio;
    }

    public static boolean isSwiperPreCreateReLayoutFixEnabled() {
        return getInstance().config.enableSwiperPreCreateReLayoutFix;
    }

    public static boolean isComponentPickerViewEnabled() {
        return getInstance().config.enableComponentPickerView;
    }

    public static boolean isComponentLabelEnabled() {
        return getInstance().config.enableComponentLabel;
    }

    public static boolean isOpacityTransformFixEnabled() {
        return getInstance().config.enableOpacityTransformFix;
    }

    public static boolean isViewRotationQueryFixEnabled() {
        return getInstance().config.enableViewRotationQueryFix;
    }

    @Keep
    public static class Config {
        // 输入框样式 placeholder字体格式修复
        public boolean enableInputTextAreaPlaceHolderStyle = true;
        public boolean disableInputTextAreaPlaceHolderStyleFontSize = true;
        public boolean enableBuiltinStyles = true;
        public boolean enableButton = true;
        public boolean enableComponentCheckbox = true;
        public boolean enableClickContainer = true;
        public boolean enableComponentRadio = true;
        public boolean enableSwiperPreCreateReLayoutFix = true;
        public boolean enableComponentPickerView = true;

        public boolean enableViewRotationQueryFix = true;
        public boolean enableOpacityTransformFix = true;
        public boolean enableComponentLabel = true;
    }
}
