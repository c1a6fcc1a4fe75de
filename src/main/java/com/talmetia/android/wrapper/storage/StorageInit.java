/*
 * Sets up CIPStorageCenter during the app-attach stage, in every process, by passing the context
 * with a null environment. The storage metrics and update init steps both list "cips.setup" as a
 * dependency, so this step must complete before either of them runs.
 */
package com.talmetia.android.wrapper.storage;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3919518186893033245L);
    }

    @Init(id = "cips.setup",
            priority = 90000,
            supportMultipleProcess = true,
            runStage = "appAttach")
    public static void setUp(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = StorageInit.changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call is dispatched there and the
        // storage setup below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9285720)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9285720);
        } else {
            CIPStorageCenter.initWithEnvironment(context, null);
        }
    }
}
