/*
 * Starts the SSO authorization screen and registers the caller's callback in the shared SsoState
 * list. Each call queues its callback first, then opens AuthorizationActivity only when SsoState
 * does not report an authorization in progress. The activity receives client id, platform type,
 * request app and an optional cookie map as intent extras. startLogin is the short form with empty
 * strings and no cookies.
 */
package com.meituan.ssologin;

import android.content.Context;
import android.content.Intent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.BaseLoginCallback;
import com.meituan.ssologin.view.activity.AuthorizationActivity;

import java.util.HashMap;

public class SsoLoginLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3665190407132325892L);
    }

    public SsoLoginLauncher() {
    }

    /**
     * This class only reads the authorizing flag and never sets it; SsoState.setAuthorizing
     * decides whether later calls open a screen.
     */
    public static void startLoginWithCookie(Context context, String clientId, String platformType, String requestApp, HashMap cookieInfo, BaseLoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, clientId, platformType, requestApp, cookieInfo, callback}, null, changeQuickRedirect, 11278438)){
            PatchProxy.accessDispatch(new Object[]{context, clientId, platformType, requestApp, cookieInfo, callback},null,changeQuickRedirect,11278438);
        } else {
            // Added before the check, so the callback is kept even when no new screen opens.
            // Calling twice with the same callback adds it twice, because the list is an
            // ArrayList.
            SsoState.getInstance().getCallbacks().add(callback);
            // only one authorization screen is opened; later callers just queue their callback
            if (!SsoState.getInstance().getAuthorizing()) {
                Intent intent = new Intent(context, AuthorizationActivity.class);
                intent.putExtra("key_client_id", clientId);
                intent.putExtra("key_platform_type", platformType);
                intent.putExtra("key_request_app", requestApp);
                // A null map leaves the extra out entirely; a non-null HashMap goes in through the
                // Serializable overload of putExtra.
                if (cookieInfo != null) {
                    intent.putExtra("key_cookie_info", cookieInfo);
                }
                context.startActivity(intent);
            }
        }
    }

    public static void startLogin(Context context, String clientId, BaseLoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, clientId, callback}, null, changeQuickRedirect, 16244606)){
            PatchProxy.accessDispatch(new Object[]{context, clientId, callback},null,changeQuickRedirect,16244606);
        } else {
            // Empty strings, not null, go into the platform and request-app extras.
            startLoginWithCookie(context, clientId, "", "", null, callback);
        }
    }
}
