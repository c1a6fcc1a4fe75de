/*
 * Supplies the UUID provider that the Builder annotation binds to the "uuid" parameter of
 * HornAdapter's builder, taking it from the UuidFactory singleton unless a registered patch
 * answers the call instead.
 */
package com.talmetia.android.wrapper.configuuid;

import com.meituan.android.common.horn.extra.uuid.UuidFactory;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talmetia.android.wrapper.config.HornAdapter;

public class HornUUIDAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5599604356521253936L);
    }

    /**
     * 配置中心 UUID提供
     */
    @Builder(id = "builder", targetType = HornAdapter.class, targetMethod = "builder", targetParameter = "uuid")
    public static UuidProvider buildConfiguration() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HornUUIDAdapter.changeQuickRedirect;
        // When PatchProxy reports a patch for id 788323, its result is returned and UuidFactory is
        // not consulted.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 788323)) {
            return (UuidProvider) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 788323);
        }
        return UuidFactory.getInstance().getProvider();
    }
}
