/*
 * Sets up the MSI runtime and, separately, its common request configuration. initMsi installs the
 * environment config, a setting provider and the app id, while initRequestConfig only registers a
 * RequestConfigProvider. Neither method calls the other, so a caller that needs both must invoke
 * both.
 */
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

        com.meituan.msi.MsiEnvironment.setConfig(new MscContext());
        // Each getSettingHandler call returns a new handler built with both flags false; nothing
        // is cached between calls.
        com.meituan.msi.MsiEnvironment.setSettingProvider(new com.meituan.msi.api.setting.SettingProvider() {
            @Override
            public com.meituan.msi.api.setting.SettingHandler getSettingHandler() {
                return new com.meituan.msi.api.setting.SettingHandler(false, false);
            }
        });
        // The app id comes from the proxy's "service" lookup and is unboxed to an int before it is
        // stored.
        com.meituan.msi.MsiEnvironment.setAppId(TalmeTiaProxy.INSTANCE.getService("service").get("", 0).intValue());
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
