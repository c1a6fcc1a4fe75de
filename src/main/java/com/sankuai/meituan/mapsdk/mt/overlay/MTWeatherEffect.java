/*
 * Thin Java front for a native weather effect that builds on MTJNIObject. initJNIInstance makes
 * sure the shared native mapping exists before handing the pointer to the superclass. Each setter
 * forwards its argument straight to a native method once the inherited isUnavailable check passes.
 * Nothing is cached on the Java side, so no getters exist.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

public class MTWeatherEffect extends MTJNIObject implements IMTWeatherEffect {
    // Hot-patch hook, checked at the start of each patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and set only after NativeEngine.initMTWeatherEffectMapping returns
     * true. While it is false, each initJNIInstance call retries it.
     */
    public static boolean mappingInitialized;

    static {
        PaladinFacade.recordId(1642642705477998787L);
    }

    @Override
    public void initJNIInstance(long nativePtr) {
        Object[] args = {nativePtr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15211162)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15211162);
            return;
        }
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTWeatherEffectMapping();
        }
        // If the mapping fails, the superclass is never given the pointer, so this instance does
        // not take part in the superclass initialisation.
        if (!mappingInitialized) {
            LogUtil.e("Failed to build MTWeatherEffect mapping.");
            return;
        }
        super.initJNIInstance(nativePtr);
    }

    @Override
    public void disableWeather() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13817888)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13817888);
            return;
        }
        // isUnavailable comes from MTJNIObject; when it reports true, the call is dropped
        // silently.
        if (isUnavailable()) {
            return;
        }
        nativeDisableWeather();
    }

    @Override
    public void setWeatherIntensity(float intensity) {
        Object[] args = {intensity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5354844)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5354844);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeSetWeatherIntensity(intensity);
    }

    @Override
    public void setZIndex(float zIndex) {
        Object[] args = {zIndex};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3050906)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3050906);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        // The z-index goes only to native code and cannot be read back from this class.
        nativeSetZIndex(zIndex);
    }
    @Override
    public void setWeatherType(int weatherType) {
        Object[] args = {weatherType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9819426)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9819426);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeSetWeatherType(weatherType);
    }
    @Override
    public void setWeatherAutoUpdate(boolean enable) {
        Object[] args = {(byte) (enable ? 1 : 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12595618)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12595618);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeSetWeatherAutoUpdate(enable);
    }
    @Override
    public void setLevel(int level) {
        Object[] args = {level};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12609507)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12609507);
            return;
        }
        if (isUnavailable()) {
            return;
        }
        nativeSetLevel(level);
    }

    /**
     * Native implementations of the superclass hooks, bound once the mapping is built.
     */
    @Override
    native public void nativeInitialize(long nativePtr);

    @Override
    native public void nativeDestroy();

    private native void nativeSetZIndex(float zIndex);

    private native void nativeSetWeatherType(int weatherType);

    private native void nativeSetLevel(int level);

    /**
     * Native target of setWeatherAutoUpdate.
     */
    private native void nativeSetWeatherAutoUpdate(boolean autoUpate);

    private native void nativeSetWeatherIntensity(float intensity);

    private native void nativeDisableWeather();

}
