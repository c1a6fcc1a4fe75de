/*
 * Base for share callbacks that want an error code: onShareResult does nothing here, so subclasses
 * receive outcomes through onShareStatusDetail, which ShareResultPresenter calls for them.
 */
package com.sankuai.android.share.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.constant.ShareErrorCode;

/**
 * 描述 :   带错误码的分享结果回调
 */
public abstract class ShareCallbackAdapter implements ShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onShareResult(ShareCallbacks.Channel2 type, ShareEventType shareEventType) {
    }

    public abstract void onShareStatusDetail(ShareCallbacks.Channel2 type, ShareEventType shareEventType, ShareErrorCode errorCode);
}
