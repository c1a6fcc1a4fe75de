/*
 * Builds the call factory that the init framework injects as the callFactory parameter of the
 * "update.init" step in UpdateInitAdapter. It declares a dependency on "netsingleton.init" and
 * returns the shared raw call factory that RawCallFactorySingleton keeps under the key "oknv".
 */
package com.talmetia.android.wrapper.upcallfactory;

import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.update.UpdateInitAdapter;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

public class UpdateCallFactoryBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7401357013350635219L);
    }

    @Builder(id = "update.callFactory",
            dependsInitIds = {"netsingleton.init"},
            targetType = UpdateInitAdapter.class,
            targetParameter = "callFactory",
            targetMethod = "update.init")
    public static RetrofitRaw.RawCallFactory buildCallFactory() {
        ChangeQuickRedirect changeQuickRedirect = UpdateCallFactoryBuilder.changeQuickRedirect;
        // Unless a patch handles the call, the factory comes from the singleton lookup by name,
        // and UpdateInitAdapter's config later hands it back from getCallFactory.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15411807) ? (RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15411807) : RawCallFactorySingleton.getInstance("oknv");
    }
}
