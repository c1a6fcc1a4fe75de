/*
 * Listens for connectivity-change broadcasts. While the shared AppInfo singleton has no device id,
 * it asks OneIdHandler for an id asynchronously and stores the callback's result back into
 * AppInfo. Each callback also reports whether the id came back empty (0) or filled (1). Any
 * exception raised while setting up the request is logged instead of escaping onReceive.
 */
package com.meituan.ssologin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;

public class NetworkReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4761343573215843761L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChangeQuickRedirect changeQuickRedirect = NetworkReceiver.changeQuickRedirect;
        // When a patch is registered for this method, the patched code runs instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 8033124)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 8033124);
            return;
        }

        // Fetch the device id once connectivity changes, if it is still missing
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
            try {
                OneIdHandler instance = OneIdHandler.getInstance(context.getApplicationContext());
                // The handler is initialized before the id is requested, and the id arrives later
                // through the callback rather than as a return value.
                instance.init();
                instance.getOneId(new IOneIdCallback() {
                    @Override
                    public void call(String oneId) {
                        LogUtils2.log(this, "onReceive  oneId : " + oneId);
                        if (TextUtils.isEmpty(oneId)) {
                            SsoCatReporter.reportValue("StartGetOneID", 0.0F);
                        } else {
                            SsoCatReporter.reportValue("StartGetOneID", 1.0F);
                        }
                        // The id is stored even when empty, so AppInfo stays empty and the next
                        // connectivity broadcast triggers another fetch.
                        AppInfo.getInstance().setDeviceId(oneId);
                    }
                });
            } catch (Exception e) {
                LogUtils2.logException(e);
            }
        }
    }
}
