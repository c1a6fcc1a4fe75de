/*
 * Turns the QQ SDK's share callbacks into the app's own share events. Each outcome method packs
 * the four values stored at construction into a fresh ShareCallbackBean, tags it COMPLETE, FAILED
 * or CANCEL, and passes it with the stored context to QqShareService.dispatchShareResult. Warnings
 * produce no event.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.bean.ShareCallbackBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqShareListener implements IUiListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor sets these four fields, and each callback copies them unchanged into the
     * bean it sends, so one listener reports every outcome of one share.
     */
    public ShareCallback shareInterface;
    public Context context;
    public ShareCallbacks.Channel2 callback;
    public ShareBaseBean shareBean;

    static {
        PaladinFacade.recordId(1185094002413789549L);
    }

    public QqShareListener(ShareCallback shareInterface, Context context, ShareCallbacks.Channel2 callback, ShareBaseBean shareBean) {
        Object[] objArr = {shareInterface, context, callback, shareBean};
        ChangeQuickRedirect changeQuickRedirect = QqShareListener.changeQuickRedirect;
        // If PatchProxy reports support for this call, the arguments go to accessDispatch and the
        // assignments below are skipped. Every method here opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3006308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3006308);
            return;
        }
        this.shareInterface = shareInterface;
        this.context = context;
        this.callback = callback;
        this.shareBean = shareBean;
    }

    @Override
    public void onComplete(Object response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect = QqShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15029236)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15029236);
            return;
        }
        // The SDK's response object is not copied into the bean. Receivers learn only that the
        // share completed, plus the stored share data and callbacks.
        ShareCallbackBean shareCallbackBean = new ShareCallbackBean();
        shareCallbackBean.shareBean = shareBean;
        shareCallbackBean.listener = shareInterface;
        shareCallbackBean.qqListener = ShareCallback.ShareEventType.COMPLETE;
        shareCallbackBean.callback = callback;
        QqShareService.dispatchShareResult(context, shareCallbackBean);
    }

    @Override
    public void onError(UiError uiError) {
        Object[] objArr = {uiError};
        ChangeQuickRedirect changeQuickRedirect = QqShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3971374)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3971374);
            return;
        }
        // The UiError details are dropped. Only the FAILED type tells the receiver that something
        // went wrong.
        ShareCallbackBean shareCallbackBean = new ShareCallbackBean();
        shareCallbackBean.shareBean = shareBean;
        shareCallbackBean.listener = shareInterface;
        shareCallbackBean.qqListener = ShareCallback.ShareEventType.FAILED;
        shareCallbackBean.callback = callback;
        QqShareService.dispatchShareResult(context, shareCallbackBean);
    }

    @Override
    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QqShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14999296)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14999296);
            return;
        }
        // The bean is built the same way as in the other outcome methods and differs only in the
        // CANCEL event type.
        ShareCallbackBean shareCallbackBean = new ShareCallbackBean();
        shareCallbackBean.shareBean = shareBean;
        shareCallbackBean.listener = shareInterface;
        shareCallbackBean.qqListener = ShareCallback.ShareEventType.CANCEL;
        shareCallbackBean.callback = callback;
        QqShareService.dispatchShareResult(context, shareCallbackBean);
    }

    /**
     * Warning codes from the SDK are ignored, so no event is dispatched and the stored callbacks
     * never hear of them.
     */
    @Override
    public void onWarning(int i) {
    }
}
