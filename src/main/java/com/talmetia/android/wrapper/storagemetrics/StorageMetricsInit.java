/*
 * Starts the storage strategy loader and, when a token is supplied, the storage metrics reporter,
 * after the "cips.setup" step has run. Both injected strings are optional, so each is checked for
 * emptiness before use. A missing horn tag leaves the builder at its own default, and a missing
 * token skips metrics reporting entirely while the loader still starts.
 */
package com.talmetia.android.wrapper.storagemetrics;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.StorageStrategyLoader;
import com.meituan.android.cipstoragemetrics.StorageMetricsReporter;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageMetricsInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(578963589707256041L);
    }

    @Init(id = "storage.metrics",
            dependsInitIds = {"cips.setup"})
    public static void init(Context context,
                            @AutoWired(id = "fileMetricsToken", appSupplyOnlyName = "fileMetricsToken", optional = true) String fileMetricsToken,
                            @AutoWired(id = "strategyHornTag", appSupplyOnlyName = "strategyHornTag", optional = true) String strategyHornTag) {
        Object[] objArr = {context, fileMetricsToken, strategyHornTag};
        ChangeQuickRedirect changeQuickRedirect = StorageMetricsInit.changeQuickRedirect;
        // When a patch handles this method id, the call is dispatched and the early return skips
        // both the loader and the reporter.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10087594)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10087594);
            return;
        }
        // Reads the debug flag from the build property store, falling back to false when it is
        // absent, and passes it to the loader.
        boolean isDebug = TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();
        StorageStrategyLoader.Builder builder = new StorageStrategyLoader.Builder();
        if (!TextUtils.isEmpty(strategyHornTag)) {
            builder.hornTag(strategyHornTag);
        }
        // The loader is built and started whatever optional values were supplied; only the horn
        // tag setting is conditional.
        builder.debug(isDebug).build().start(context);
        if (!TextUtils.isEmpty(fileMetricsToken)) {
            StorageMetricsReporter.init(context, fileMetricsToken);
        }
    }
}
