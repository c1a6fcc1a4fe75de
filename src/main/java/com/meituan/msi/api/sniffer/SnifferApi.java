/*
 * Sends a sendSnifferLog request to the Sniffer reporter as either a success report or an error
 * report, chosen by status, then completes the call with a null success result.
 */
package com.meituan.msi.api.sniffer;

import com.google.gson.JsonElement;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnifferApi implements IMsiApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7330825135916770833L);
    }

    @MsiApiMethod(name = "sendSnifferLog", request = SendSnifferLogParams.class)
    public void sendSnifferLog(SendSnifferLogParams params, MsiContext context) {
        Object[] args = {params, context};
        ChangeQuickRedirect changeQuickRedirect = SnifferApi.changeQuickRedirect;
        // When PatchProxy supports a redirect for this method id, the whole call is handed over
        // and returns early, so no report or onSuccess runs here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16456847)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16456847);
            return;
        }
        JsonElement extra = params.extra;
        // Gson's toString gives the extra's JSON text, and a Java null extra stays null.
        String extraJson = extra != null ? extra.toString() : null;

        // status 0 is a normal log, anything else is logged with its description
        if (params.status == 0) {
            Sniffer.getInstance().reportSuccess(params.business, params.module, params.type);
        } else {
            Sniffer.getInstance().reportError(params.business, params.module, params.type, params.describe, extraJson);
        }
        // The caller gets success whichever branch ran, so a non-zero status is never returned as
        // an API error.
        context.onSuccess(null);
    }

}
