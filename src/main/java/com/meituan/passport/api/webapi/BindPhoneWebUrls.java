/*
 * Builds the web URLs for the bind-phone page and the unlock-success page. Each getter starts from
 * a fixed production https URL. When PluginManager reports environment type 3, it swaps in the
 * test host and switches the scheme to http; any other type returns the URL unchanged.
 */
package com.meituan.passport.api.webapi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindPhoneWebUrls {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-9061093658129111853L);
    }

    public static String getBindPhoneUrl() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneWebUrls.changeQuickRedirect;
        // If PatchProxy reports support for this method id, its dispatched value is returned and
        // the URL logic below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8615762)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8615762);
        }

        String url = "https://account.service.example/user/bind-phone";
        if (PluginManager.getInstance().getEnvironment().getEnvType() == 3) {
            url = url.replace("account.service.example", "account.test.example").replace("https://", "http://");
        }
        return url;
    }

    public static String getUnlockSuccessUrl() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneWebUrls.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6061013)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6061013);
        }

        String url = "https://passport.service.example/useraccount/new/unlock/success";
        if (PluginManager.getInstance().getEnvironment().getEnvType() == 3) {
            url = url.replace("passport.service.example", "passport.test.example").replace("https://", "http://");
        }

        return url;
    }
}
