/*
 * Turns a path or version string into a RecceOfflineFile by trying three sources in order: the
 * business's local directory, the bundled assets, then RecceOfflineFileRegistry; returns null when
 * none match.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RecceOfflineFile resolveOfflineFile(Context context, String businessId, String pathOrVersion) {
        Object[] params = { context, businessId, pathOrVersion };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 8156882)) {
            return (RecceOfflineFile) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 8156882);
        }

        // Only a string matching the business directory goes to the cached local lookup.
        if (RecceOfflineFile2.matchesBusinessDir(context, businessId, pathOrVersion)) {
            return OfflineFileStore.loadLocalOfflineFile(context, businessId, pathOrVersion);
        } else if (AssetOfflineFile.exists(context, businessId, pathOrVersion)) {
            return AssetOfflineFile.load(context, businessId, pathOrVersion);
        } else {
            RecceOfflineFileDiva file = RecceOfflineFileRegistry
                    .findFile(context, businessId,
                            pathOrVersion);
            // A registry hit counts only when its path equals pathOrVersion exactly;
            // TextUtils.equals also tolerates null on either side.
            return (RecceOfflineFile) (file != null &&
                    TextUtils.equals(file.getPath(context),
                            pathOrVersion) ?
                    file :
                    null);
        }
    }

    static {
        PaladinFacade.recordId(-4751052615290878337L);
    }
}
