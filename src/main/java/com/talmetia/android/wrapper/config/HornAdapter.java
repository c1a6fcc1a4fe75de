/*
 * Starts the Horn client with a config assembled from injected components and optionally switches
 * it to debug mode. buildConfiguration is registered as the builder for init's "config" parameter.
 * It wraps the injected call factory, uuid provider and push provider in a HornConfig; each is
 * optional and may be null. init is declared to run on the UI thread in the app-attach stage after
 * netsingleton.init; it passes that config to Horn.init and enables debug only when the flag is
 * true.
 */
package com.talmetia.android.wrapper.config;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornConfig;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushProvider;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

public class HornAdapter {
    // Robust hotfix redirect; patched methods dispatch through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8492549489231136808L);
    }

    @Init(
            id = "config.init",
            runStage = "appAttach",
            runOnUI = true,
            supportMultipleProcess = true,
            dependsInitIds = "netsingleton.init"
    )
    public static void init(Context context, @AutoWired(id = "config", optional = true) HornConfig config, @AutoWired(id = "debug", optional = true) boolean debug) {
        Object[] args = {context, config, new Byte(debug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = HornAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6966913)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6966913);
            return;
        }
        Horn.init(context, config);
        // Horn.debug is called only for a true flag, after Horn.init; a false flag makes no call,
        // so this code never switches debug off.
        if (debug) {
            Horn.debug(context, true);
        }
    }

    @Builder(id = "builder",
            targetType = HornAdapter.class,
            targetMethod = "config.init",
            targetParameter = "config")
    public static HornConfig buildConfiguration(@AutoWired(id = "factory", optional = true) final RetrofitRaw.RawCallFactory factory,
                                                @AutoWired(id = "uuid", optional = true) final UuidProvider uuidProvider,
                                                @AutoWired(id = "push", optional = true) final SharkPushProvider sharkPushProvider) {
        Object[] args = {factory, uuidProvider, sharkPushProvider};
        ChangeQuickRedirect changeQuickRedirect = HornAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8079161)) {
            return (HornConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8079161);
        }
        // The anonymous config captures the three arguments, so each getter returns the same
        // object on every call, or null when nothing was injected.
        return new HornConfig(){
            @Override
            public RetrofitRaw.RawCallFactory getFactory() {
                return factory;
            }

            @Override
            public UuidProvider getUuidProvider() {
                return uuidProvider;
            }

            @Override
            public SharkPushProvider getSharkPushProvider() {
                return sharkPushProvider;
            }
        };
    }
}
