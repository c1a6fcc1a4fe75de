/*
 * Answers environment queries from the Recce bridge. getEnv first calls refreshEnv to re-read the
 * screen size, then builds an EnvInfo from the bridge context and returns its JSON text as bytes.
 * Both methods first check PatchProxy for their id, and when a patch handles that id they return
 * its result and skip their own body.
 */
package com.meituan.android.recce.common.bridge.env;

import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnvBridge extends BridgeBase {
    // Set by Robust when a hot patch is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8330431966769193705L);
    }

    @RecceInterface(paramsList = {}, resultList = {"os", "os.ANDROID", "osVersion", "device", "appName", "appVersion", "recceVersion",
            "displayWidth", "displayHeight", "userId", "uuid", "pixelRatio", "appLayoutDirection", "recceNetEnv"})
    public byte[] getEnv() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EnvBridge.changeQuickRedirect;
        // If a patch is registered for this id, whatever it returns replaces the whole body.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13357536)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13357536);
        }
        Log.d("Recce-Android", "RecceEnv2");
        // The screen size is re-initialized here, before EnvInfo is built, so each call reads the
        // current display rather than a stale one.
        refreshEnv();
        // getBytes() with no argument encodes with the platform default charset.
        return new EnvInfo(getContext()).toJson().toString().getBytes();
    }

    public final void refreshEnv() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EnvBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2662719)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2662719);
            return;
        }
        ScreenUtils.initScreenSize(getContext());
    }
}
