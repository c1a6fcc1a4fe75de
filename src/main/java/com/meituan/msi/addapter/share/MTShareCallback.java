/*
 * Bridges the share library's status events to an MSI call's result. The constructor keeps the
 * ApiCallback2, the MTShareParam and the ApiContext; when onShareStatusDetail fires, COMPLETE goes
 * to callback.onSuccess, while FAILED and CANCEL go to the ApiContext's onError with an ApiErrors
 * value chosen by toApiResult. After the event switch it recycles the param's localImage bitmap if
 * one is set.
 */
package com.meituan.msi.addapter.share;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareCallbacks;

public class MTShareCallback extends ShareCallbackAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * callback is used only for COMPLETE, responder only for FAILED and CANCEL, and shareParam
     * only for its localImage.
     */
    public ApiCallback2 callback;
    public MTShareParam shareParam;
    public ApiContext responder;

    static {
        PaladinFacade.recordId(4524715966345245233L);
    }

    public MTShareCallback(ApiCallback2 callback, MTShareParam shareParam, ApiContext responder) {
        Object[] os = {callback, shareParam, responder};
        ChangeQuickRedirect changeQuickRedirect = MTShareCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9509745)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9509745);
            return;
        }
        this.callback = callback;
        this.shareParam = shareParam;
        this.responder = responder;
    }


    /**
     * A null code depends only on the type: CANCEL gives apiError(10017), anything else
     * systemError(20001). A non-null code is mapped by the switch, so FAILED with Uninstalled
     * yields apiError(10015), and CANCEL with Cancelled yields apiError(10017).
     */
    public static ApiErrors toApiResult(@NonNull ShareCallback.ShareEventType type, ShareErrorCode code) {
        Object[] os = {type, code};
        ChangeQuickRedirect changeQuickRedirect = MTShareCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11018830)) {
            return (ApiErrors) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11018830);
        }
        if (code == null) {
            if (type == ShareCallback.ShareEventType.CANCEL) {
                return ApiErrors.apiError(10017);
            }
            return ApiErrors.systemError(20001);
        }
        // code is non-null here, so switching on the enum cannot throw.
        switch (code) {
            case Unknown:
                return ApiErrors.apiError(10013);
            case Uninstalled:
                return ApiErrors.apiError(10015);
            case NotSupportApi:
                return ApiErrors.apiError(10016);
            case Data:
                return ApiErrors.systemError(20014);
            case Cancelled:
                return ApiErrors.apiError(10017);
            case FailedAwakeApp:
                return ApiErrors.apiError(10018);
            case FailedShared:
                return ApiErrors.apiError(10019);
            case ErrorFailedSavePoster:
                return ApiErrors.systemError(20023);
            case FailedApplyPermission:
                return ApiErrors.apiError(10020);
            case FailedApplyPrvicyAPI:
                return ApiErrors.apiError(10021);
            case ErrorFailedSystem:
                return ApiErrors.apiError(10022);
            case ErrorFailedDisabledChannel:
                return ApiErrors.apiError(10024);
            default:
                // Codes without a case fall back to the same rule as a null code.
                return type == ShareCallback.ShareEventType.CANCEL ? ApiErrors.apiError(10017) : ApiErrors.systemError(20001);

        }
    }


    @Override
    public void onShareStatusDetail(ShareCallbacks.Channel2 channel, ShareCallback.ShareEventType eventType, ShareErrorCode errorCode) {
        Object[] os = {channel, eventType, errorCode};
        ChangeQuickRedirect changeQuickRedirect = MTShareCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3521840)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3521840);
            return;
        }
        // A null eventType throws NullPointerException at this switch, before the bitmap is
        // recycled.
        switch (eventType) {
            case FAILED:
                // FAILED and CANCEL both send code 500; only the message text and the ApiErrors
                // value tell them apart.
                responder.onError(500, "failed", toApiResult(ShareCallback.ShareEventType.FAILED, errorCode));
                break;
            case CANCEL:
                responder.onError(500, "cancel", toApiResult(ShareCallback.ShareEventType.CANCEL, errorCode));
                break;
            case COMPLETE:
                // Success carries no payload: onSuccess receives null.
                callback.onSuccess(null);
                break;
            default:
                break;
        }
        // Recycled whatever the event type, so localImage must not be drawn or reused after this
        // callback.
        Bitmap bitmap = shareParam.localImage;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
