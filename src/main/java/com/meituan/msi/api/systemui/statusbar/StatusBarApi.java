/*
 * Sets the status bar style on the UI thread. setStatusBarStyle maps the requested style to a
 * boolean and delegates to StatusBarUtils. It then turns the returned success flag and message
 * into either a success or an error reply.
 */
package com.meituan.msi.api.systemui.statusbar;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusBarApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5010759375867732981L);
    }
    @MsiApiMethod(name = "setStatusBarStyle", request = StatusBarStyleParam.class, onUiThread = true)
    public void setStatusBarStyle(StatusBarStyleParam param, MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 7001016)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 7001016);
            return;
        }
        // Only the exact string "black" passes true; any other value, including null, passes
        // false.
        boolean isSetStatusBarLight = TextUtils.equals(param.style, "black");
        Pair<Boolean, String> result = StatusBarUtils.setStatusBarStyleLight(context.getActivity(), isSetStatusBarLight);
        // result.first is the success flag and result.second carries the failure detail used in
        // the error message.
        if (result.first) {
            context.onSuccess(null);
        } else {
            // Failures are reported with error code 20010 and the StatusBarUtils message appended.
            context.onError("StatusBarUtils.setStatusBarStyleLight() exception : " + result.second, ApiErrors.fromCode(20010));
        }
    }
}
