package com.rentenia.android.sellermp.msi;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.rentenia.android.extendapi.klreqconfig.KlGetCommonRequestConfig;
import com.rentenia.android.sellermp.msi.config.MscContext;
import com.rentenia.android.sellermp.msi.request.RequestConfigProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MSI 初始化
 */
public class MsiInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4703219773335821279L);
    }

    public static void initMsi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3936414)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3936414);
            return;
        }

        com.meituan.msi.b_2.q(new MscContext());
        com.meituan.msi.b_2.r(new com.meituan.msi.api.setting.a_2() {
            @Override
            public com.meituan.msi.api.setting.c_2 a() {
                return new com.meituan.msi.api.setting.c_2(false, false);
            }
        });
        com.meituan.msi.b_2.n(TalmeTiaProxy.INSTANCE.getService("service").get("", 0).intValue());
    }

    public static void initRequestConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5987941)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5987941);
            return;
        }

        KlGetCommonRequestConfig.setConfigProvider(new RequestConfigProvider());
    }
}
