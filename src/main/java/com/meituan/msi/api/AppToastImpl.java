/*
 * Implements showAppToast by first checking that a title is present. It then posts a task to the
 * UI thread that builds a KLToast from the title, duration and image and displays it. Results go
 * to the given callback: 1000 for a missing param or title, 1001 for any thrown error, and success
 * once the toast is displayed.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

import com.rentenia.android.toast.KLToast;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.util.UiThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class AppToastImpl extends IAppToast {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8687209230737792343L);
    }

    @Override
    public void showToast(final ApiContext context, final AppToastParam param, final ApiCallback2<EmptyResponse> callback) {
        Object[] args = {context, param, callback};
        ChangeQuickRedirect changeQuickRedirect = AppToastImpl.changeQuickRedirect;
        // When PatchProxy reports a replacement for these args and key, the call is forwarded
        // through accessDispatch and the body below is skipped; the other guarded methods follow
        // the same pattern.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 707278)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 707278);
            return;
        }
        // A null param or empty title fails with 1000 before any UI work; TextUtils.isEmpty also
        // treats a null title as empty.
        if (param == null || TextUtils.isEmpty(param.title)) {
            callback.onFail(1000, "param valid:param is null or title is empty");
            return;
        }
        try {
            Objects.requireNonNull(param);
            // The toast is built and shown on the main thread (a Toast needs a Looper), so the
            // callback fires from that task and not from the caller.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new KLToast.Builder(context.getContext(), param.title)
                                .setDuration(AppToastParam.parseDuration(param.duration))
                                .setIconUrl(param.image)
                                .build()
                                .display();
                        // Success is reported on the UI thread, and only after display() returns
                        // without throwing.
                        callback.onSuccess(EmptyResponse.INSTANCE);
                    } catch (Throwable error) {
                        callback.onFail(1001, error.getMessage());
                    }
                }
            });
        } catch (Throwable error) {
            // Catches failures in scheduling the task; errors inside the task are caught there and
            // also mapped to 1001, with the throwable's message, which may be null.
            callback.onFail(1001, error.getMessage());
        }
    }
}
