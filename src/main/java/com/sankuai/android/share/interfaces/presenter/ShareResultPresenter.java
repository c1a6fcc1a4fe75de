/*
 * Turns a share outcome into a call on the caller's ShareCallback. Each of the three static
 * handlers logs the channel and then checks whether the callback is a ShareCallbackAdapter. If it
 * is, the handler calls onShareStatusDetail with the event type and an error code, which is null
 * for success and cancel. Otherwise it calls plain onShareResult. A null callback gets only the
 * log line, and the handlers share no state between calls.
 */
package com.sankuai.android.share.interfaces.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.util.ShareLogger;

public class ShareResultPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5895245250655774380L);
    }

    /**
     * 处理分享失败回调
     *
     * @param shareChannel
     * @param shareCallback
     * @param errorCode
     */
    public static void handleShareFailed(ShareCallbacks.Channel2 shareChannel, ShareCallback shareCallback,
                                         ShareErrorCode errorCode) {
        Object[] objArr = {shareChannel, shareCallback, errorCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, the same arguments go to
        // PatchProxy.accessDispatch and the body below is skipped; the other handlers follow the
        // same pattern.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15979699)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15979699);
            return;
        }
        ShareLogger.log("handleShareFailed: shareType=" + shareChannel);
        // The adapter test comes first because an adapter is also a ShareCallback whose
        // onShareResult is empty, so the else branch would drop both the failure and its error
        // code.
        if (shareCallback instanceof ShareCallbackAdapter) {
            ((ShareCallbackAdapter) shareCallback).onShareStatusDetail(shareChannel, ShareCallback.ShareEventType.FAILED, errorCode);
        } else if (shareCallback != null) {
            // Plain callbacks learn only that the share FAILED; errorCode is not passed on.
            shareCallback.onShareResult(shareChannel, ShareCallback.ShareEventType.FAILED);
        }
    }

    /**
     * 处理分享成功回调
     *
     * @param shareChannel
     * @param shareCallback
     */
    public static void handleShareSuccess(ShareCallbacks.Channel2 shareChannel, ShareCallback shareCallback) {
        Object[] objArr = {shareChannel, shareCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15895944)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15895944);
            return;
        }
        ShareLogger.log("handleShareSuccess: shareType=" + shareChannel);
        // Success carries no error code, so adapters receive null here and must tolerate a null
        // errorCode.
        if (shareCallback instanceof ShareCallbackAdapter) {
            ((ShareCallbackAdapter) shareCallback).onShareStatusDetail(shareChannel, ShareCallback.ShareEventType.COMPLETE, null);
        } else if (shareCallback != null) {
            shareCallback.onShareResult(shareChannel, ShareCallback.ShareEventType.COMPLETE);
        }
    }

    /**
     * 处理分享取消回调
     *
     * @param shareChannel
     * @param shareCallback
     */
    public static void handleShareCancel(ShareCallbacks.Channel2 shareChannel, ShareCallback shareCallback) {
        Object[] objArr = {shareChannel, shareCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1155807)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1155807);
            return;
        }
        ShareLogger.log("handleShareCancel: shareType=" + shareChannel);
        // Cancel is routed the same way as success, also with a null error code.
        if (shareCallback instanceof ShareCallbackAdapter) {
            ((ShareCallbackAdapter) shareCallback).onShareStatusDetail(shareChannel, ShareCallback.ShareEventType.CANCEL, null);
        } else if (shareCallback != null) {
            shareCallback.onShareResult(shareChannel, ShareCallback.ShareEventType.CANCEL);
        }
    }
}
