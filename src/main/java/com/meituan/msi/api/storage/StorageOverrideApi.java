/*
 * Clears the app's stored data on request and reports how many bytes were removed.
 * clearAppAllStorage passes the work to CIPSStrategy and replies to the caller only from the clean
 * callback, so the reply is asynchronous.
 */
package com.meituan.msi.api.storage;

import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.addapter.storage.ClearAllStorageResponse;
import com.meituan.msi.addapter.storage.ClearAppAllStorageParam;
import com.meituan.msi.addapter.storage.IClearAppAllStorage;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageOverrideApi implements IClearAppAllStorage {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8852282333747391851L);
    }

    @Override
    @MsiApiDefaultImpl
    public void clearAppAllStorage(@NonNull ClearAppAllStorageParam param, @NonNull ApiContext2 callback) {
        // If PatchProxy reports a replacement for this method under this id, the call is
        // dispatched there and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[] {param, callback}, this, changeQuickRedirect, 11595607)) {
            PatchProxy.accessDispatch(new Object[] {param, callback}, this, changeQuickRedirect, 11595607);
            return;
        }
        // There is no error path here: if CIPSStrategy never calls onCleaned, the caller gets no
        // reply.
        CIPSStrategy.onActiveCleanTriggered(new CIPSStrategy.CleanCallback() {
            @Override
            public void onCleaned(long removedSize) {
                ClearAllStorageResponse response = new ClearAllStorageResponse();
                // removedSize is passed through unchanged from the clean callback.
                response.removedSize = removedSize;
                callback.onSuccess(response);
            }
        });
    }
}
