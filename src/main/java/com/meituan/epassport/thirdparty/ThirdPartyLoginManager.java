/*
 * Runs a Yoda verification for a ticket and relays its outcome to a YodaCallback. confirmYoda
 * posts the work to the main looper through a lazily created Handler, and startYodaConfirm then
 * registers a response listener and starts confirmation. A single shared instance is reached
 * through getInstance and its holder class.
 */
package com.meituan.epassport.thirdparty;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class ThirdPartyLoginManager {

    /**
     * Created on the first confirmYoda call, reused afterwards, and bound to the main looper.
     */
    public Handler mainHandler;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7826790610320948796L);
    }

    /**
     * Success delivers the request code and data string; failure delivers the request code, which
     * is null when starting itself threw, and an error text.
     */
    public interface YodaCallback {

        void onSuccess(String requestCode, String data);

        void onFailure(String requestCode, String data);
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built during InstanceHolder's class initialization, which the JVM runs once, on first
         * use of the holder.
         */
        public static ThirdPartyLoginManager instance = new ThirdPartyLoginManager();

        public static ThirdPartyLoginManager get() {
            return instance;
        }
    }

    public ThirdPartyLoginManager() {
    }

    public static ThirdPartyLoginManager getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10105778) ? (ThirdPartyLoginManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10105778) : InstanceHolder.get();
    }

    /**
     * 启动 Yoda 验证，结果通过 callback 回调
     */
    private void startYodaConfirm(ActivityHost activity, final YodaCallback callback, String ticket) {
        Object[] objArr = {activity, callback, ticket};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3335662)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3335662);
            return;
        }
        try {
            YodaConfirm.getInstance(activity.getActivity2(), new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String data) {
                    // Each listener method cancels any toast before the callback runs, so callers
                    // see no leftover toast.
                    ToastUtils.cancelToast();
                    callback.onSuccess(requestCode, data);
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    ToastUtils.cancelToast();
                    // Only the error's message text reaches the callback; the error object itself
                    // is dropped.
                    callback.onFailure(requestCode, error.message);
                }

                @Override
                public void onCancel(String requestCode) {
                    ToastUtils.cancelToast();
                    // Cancellation is reported as a failure with a fixed text, so callers can tell
                    // it apart from an error only by that text.
                    callback.onFailure(requestCode, "取消验证");
                }
            }).startConfirm(ticket);
        } catch (Exception e) {
            // This builds an error Observable that is never subscribed to, so the exception is
            // reported to the callback directly.
            Observable.error(e);
            // Null is passed as the request code because no listener reported one.
            callback.onFailure(null, e.getMessage());
        }
    }

    /**
     * 在主线程启动 Yoda 验证
     */
    public void confirmYoda(final ActivityHost activity, final String ticket, final YodaCallback callback) {
        Object[] objArr = {activity, ticket, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11566803)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11566803);
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Posting defers the start to a later main-thread message even when this is called on the
        // main thread, so the ActivityHost must still be usable at that point.
        mainHandler.post(() ->  startYodaConfirm(activity, callback, ticket));
    }
}
