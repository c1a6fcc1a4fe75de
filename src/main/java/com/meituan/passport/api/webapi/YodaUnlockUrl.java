/*
 * Builds the web URL of the yoda unlock page for the current environment. Type 1 and any unknown
 * type keep the production https URL. Type 2 swaps in the staging host and type 3 the test host,
 * and both also change the scheme to http.
 */
package com.meituan.passport.api.webapi;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaUnlockUrl {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4497149757793084385L);
    }

    public static String getYodaUnlockUrl() {
        ChangeQuickRedirect changeQuickRedirect = YodaUnlockUrl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14915417)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14915417);
        }

        String url = "https://passport.service.example/useraccount/new/unlock/yoda";
        // Only the host and scheme change, never the path; each case replaces one host string and
        // then the scheme prefix.
        switch (PluginManager.getInstance().getEnvironment().getEnvType()) {
            case 2:
                url = url.replace("passport.service.example", "passport.staging.example").replace("https://", "http://");
                break;
            case 3:
                url = url.replace("passport.service.example", "passport.test.example").replace("https://", "http://");
                break;
            case 1:
            default:
                break;
        }
        return url;
    }
}
