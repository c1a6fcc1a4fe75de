/*
 * Base for share callbacks that want a text message with the outcome; onShareResult does nothing
 * here, so subclasses implement only onShareStatusMessage.
 */
package com.sankuai.android.share.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 描述 :   带文本消息的分享结果回调
 */
public abstract class ShareTextCallbackAdapter implements ShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onShareResult(ShareCallbacks.Channel2 type, ShareEventType shareEventType) {
    }

    public abstract void onShareStatusMessage(ShareCallbacks.Channel2 type, ShareEventType shareEventType, String message);
}
