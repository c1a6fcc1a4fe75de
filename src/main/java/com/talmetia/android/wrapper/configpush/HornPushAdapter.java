/*
 * Supplies the push provider that the Builder annotation binds to the "push" parameter of
 * HornAdapter's builder, taking it from the SharkPushFactory singleton unless a registered patch
 * answers the call instead.
 */
package com.talmetia.android.wrapper.configpush;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushFactory;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushProvider;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.config.HornAdapter;

public class HornPushAdapter {
    /**
     * Static patch hook that the method hands to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-191889198309144016L);
    }

    /**
     * 配置中心 长链提供
     */
    @Builder(id = "builder", targetType = HornAdapter.class, targetMethod = "builder", targetParameter = "push")
    public static SharkPushProvider pushService() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HornPushAdapter.changeQuickRedirect;
        // When PatchProxy reports a patch for id 590972, its result is returned and the factory is
        // never reached.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 590972)) {
            return (SharkPushProvider) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 590972);
        }
        return SharkPushFactory.getInstance().getProvider();
    }
}
