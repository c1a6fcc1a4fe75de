/*
 * Forwards a changed push token as an "onPushTokenChange" event through
 * StorageManager.dispatchEvent, carrying a JSON object whose "pushToken" property holds the token.
 */
package com.rentenia.android.sellermp.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.StorageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushTokenReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6853271966790534271L);
    }

    public static void reportPushToken(String pushToken) {
        if (PatchProxy.isSupport(new Object[]{pushToken}, null, changeQuickRedirect, 12585074)) {
            PatchProxy.accessDispatch(new Object[]{pushToken}, null, changeQuickRedirect, 12585074);
            return;
        }
        // Null or empty tokens produce no event.
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("pushToken", pushToken);
        StorageManager.dispatchEvent("onPushTokenChange", "kl", params, true);
    }
}
