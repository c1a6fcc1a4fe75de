/*
 * Copies the share url to the system clipboard, or the content when the url is empty, and reports
 * the outcome through ShareResultPresenter and ShareChannelUtil. A missing bean, empty text or
 * missing clipboard service ends in a Data failure before anything is copied.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareToastUtils;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareChannelUtil;

/** The copy-link channel: puts the share url (or, without one, the text) on the clipboard. */
public class CopyLinkService extends BaseShareChannel {

    @Override
    public void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback) {
        // The url wins over the content. With url "" and content "hi", "hi" is copied; when both
        // are empty the check below fails the share.
        String text = bean == null ? null : !TextUtils.isEmpty(bean.getUrl()) ? bean.getUrl() : bean.getContent();
        ClipboardManager cm = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (TextUtils.isEmpty(text) || cm == null) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Data);
            ShareChannelUtil.reportShareFailure(context, channel, bean, ShareErrorCode.Data);
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("share_link", text));
        // The toast needs an Activity. With any other context the text is still copied and the
        // share still succeeds, just without the toast.
        if (context instanceof Activity) {
            ShareToastUtils.showToast((Activity) context, "链接已复制");
        }
        ShareResultPresenter.handleShareSuccess(channel, callback);
        ShareChannelUtil.reportShareSuccess(context, channel, bean);
    }
}
