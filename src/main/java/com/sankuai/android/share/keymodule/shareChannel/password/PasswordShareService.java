/*
 * Shares by getting a password string for the bean from PasswordRequester and placing it on the
 * clipboard. share checks its input, runs the blocking request on a named Jarvis background
 * thread, then passes the result, or null on any failure, to finish through
 * ShareBeanUtils.runWhenReady. finish reports failure when no password arrived; otherwise it
 * copies the password, tells the callback and reports success through ShareChannelUtil.
 */
package com.sankuai.android.share.keymodule.shareChannel.password;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.ShareTextCallbackAdapter;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.password.bean.PasswordBean;
import com.sankuai.android.share.keymodule.shareChannel.password.request.PasswordRequester;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.retrofit2.Response;

/** The password channel: asks the password service for a share password and copies it to the clipboard. */
public class PasswordShareService extends BaseShareChannel {

    @Override
    public void share(final Context context, final ShareCallbacks.Channel2 channel, final ShareBaseBean bean, final ShareCallback callback) {
        // Invalid input fails at once with Data and, unlike a failed request, is not reported
        // through ShareChannelUtil.
        if (context == null || bean == null) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Data);
            return;
        }
        Jarvis.newThread("share-password", new Runnable() {
            @Override
            public void run() {
                String password = null;
                try {
                    Response<PasswordBean> response = PasswordRequester.getInstance(context)
                            .requestPassword(bean, channel, bean.getTitle(), bean.getUrl(), null, null).execute();
                    PasswordBean body = response.body();
                    // An HTTP error, an empty body or a non-zero code all leave password null,
                    // which finish treats as a failed request; code 0 with an empty password fails
                    // there too.
                    if (response.isSuccessful() && body != null && body.code == 0) {
                        password = body.password;
                    }
                } catch (Exception e) {
                    // Exceptions are only logged; the flow still reaches finish with a null
                    // password, so the callback always hears back.
                    ShareLogger.log("password request failed: " + e);
                }
                // A final copy is needed because the anonymous Runnable can only capture
                // effectively final locals.
                final String result = password;
                ShareBeanUtils.runWhenReady(context, new Runnable() {
                    @Override
                    public void run() {
                        finish(context, channel, bean, callback, result);
                    }
                });
            }
        }).start();
    }

    void finish(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback, String password) {
        // TextUtils.isEmpty covers both null and empty strings.
        if (TextUtils.isEmpty(password)) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.ErrorRequestFailException);
            ShareChannelUtil.reportShareFailure(context, channel, bean, ShareErrorCode.ErrorRequestFailException);
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("share_password", password));
        }
        // Text-aware callbacks get the password itself with COMPLETE instead of the generic
        // success call, so exactly one of the two paths fires.
        if (callback instanceof ShareTextCallbackAdapter) {
            ((ShareTextCallbackAdapter) callback).onShareStatusMessage(channel, ShareCallback.ShareEventType.COMPLETE, password);
        } else {
            ShareResultPresenter.handleShareSuccess(channel, callback);
        }
        ShareChannelUtil.reportShareSuccess(context, channel, bean);
    }
}
