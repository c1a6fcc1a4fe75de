/*
 * Static helpers that hand package update work to the AppCheckUpdateManager singleton.
 * checkBatchUpdate takes the ids from RuntimeManager, logs them, and starts a batch check whose
 * callback only logs: a null result raises a warning and an error is logged, while a non-null
 * result is not used here. applyExtraParams forwards extra parameters to the same manager.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;

import java.util.List;

public final class PackageUpdater {
    static {
        PaladinFacade.recordId(1336443190780426973L);
    }

    public static void checkBatchUpdate() {
        List<String> baseLibNames = RuntimeManager.getBatchCheckUpdateIds();
        MSCLogger.info("MSCPackageHelper", "batchCheckUpdate:", CollectionUtils.join(baseLibNames));

        MetaInfoCallback metaInfoCallback = new MetaInfoCallback() {
            @Override
            public void onMetaInfo(@Nullable MSCMetaInfo metaInfo) {
                // A non-null metaInfo is not acted on here; only its absence is logged.
                if (metaInfo == null) {
                    MSCLogger.warn("MSCPackageHelper", "batchCheckUpdate metaInfo is null");
                }
            }

            @Override
            public void onError(MSCError error) {
                MSCLogger.error("MSCPackageHelper", error);
            }
        };
        AppCheckUpdateManager.getInstance().batchCheckUpdate(baseLibNames, metaInfoCallback);
    }

    /**
     * No check or copy of extraParams happens here; the list goes straight to the manager.
     */
    public static void applyExtraParams(List<ExtraParamsBean> extraParams) {
        AppCheckUpdateManager.getInstance().updateExtraParams(extraParams);
    }
}
