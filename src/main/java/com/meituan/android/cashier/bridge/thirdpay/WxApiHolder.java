/*
 * Keeps one WeChat OpenSDK API object for the process, created on first request with the app id
 * from CashierBridge and registered with that id.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import android.content.Context;

import com.meituan.android.cashier.bridge.CashierBridge;
import com.meituan.android.cashier.bridge.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IWXAPI wxApi;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5178966004570304031L);
        wxApi = null;
    }

    @MTPaySuppressFBWarnings("LI_LAZY_INIT_UPDATE_STATIC")
    public static IWXAPI getWxApi(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14364748)) {
            return (IWXAPI) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14364748);
        }
        // The app id is read on every call but used only when the object is first created; later
        // calls return the cached object unchanged.
        String appID = CashierBridge.getWechatKey();
        if (null == wxApi) {
            // A null context before creation returns null and leaves the cache empty, so a later
            // call with a context can still create it.
            if (context == null) return null;
            // The application context, not the caller's own context, goes into the long-lived
            // static object, so the cache does not hold on to an Activity.
            Context applicationContext = context.getApplicationContext();
            wxApi = WXAPIFactory.createWXAPI(applicationContext, appID);
            wxApi.registerApp(appID);
        }
        return wxApi;
    }

}
