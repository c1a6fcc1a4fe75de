/*
 * Starts the Babel logger at startup. It uses a caller-supplied BabelConfig when one is wired in,
 * and otherwise a BabelConfigAdapter built from the optional debug flag.
 */
package com.talmetia.android.wrapper.babel;

import android.content.Context;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelInitAdapter {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1639233061440814346L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared to run on the UI thread after "config.init", with priority 9999, and to be allowed
     * in multiple processes.
     */
    @Init(
            id = "BabelTask",
            dependsInitIds = "config.init",
            runOnUI = true,
            priority = 9999,
            supportMultipleProcess = true
    )
    public static void init(Context context,
                            @AutoWired(optional = true, id = "babelDebug") Boolean babelDebug,
                            @AutoWired(optional = true, id = "babelConfig") BabelConfig babelConfig
    ) {
        Object[] args = {context, babelDebug, babelConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14113183)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14113183);
        } else {
            BabelConfig config;
            // A wired-in config wins, and babelDebug is then ignored; a null babelDebug makes the
            // adapter follow the build's debug flag.
            if (babelConfig == null) {
                config = new BabelConfigAdapter(babelDebug);
            } else {
                config = babelConfig;
            }
            BabelLogger.init(context, config);
        }
    }
}
