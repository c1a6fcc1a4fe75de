/*
 * Builds a plain-text share from the bean and hands it to the system. The SMS channel opens an
 * smsto: composer; every other channel opens the system chooser over an ACTION_SEND intent.
 * Success is reported as soon as the activity starts, and a start failure becomes
 * ErrorFailedSystem.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareChannelUtil;

/**
 * The "more" channel: the system share sheet with the title, text and url; SMS: the system SMS composer with the title,
 * text and url as its body.
 */
public class MoreShareService extends BaseShareChannel {

    @Override
    public void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback) {
        // A null context or bean fails with Data but, unlike the catch below, sends no failure
        // report.
        if (context == null || bean == null) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Data);
            return;
        }
        // The text is the content and the url joined by one space, each only when non-empty.
        // Content "Deal" and url u give "Deal u"; an empty content gives just u.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getContent())) {
            text.append(bean.getContent());
        }
        if (!TextUtils.isEmpty(bean.getUrl())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(bean.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The SMS body puts the title in front with a space, so title "T" gives "T Deal u". The
        // chooser title falls back to "" when the title is null.
        Intent chooser = channel == ShareCallbacks.Channel2.SMS
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body",
                        (TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle() + " ") + text)
                : Intent.createChooser(send, bean.getTitle() == null ? "" : bean.getTitle());
        // NEW_TASK lets a non-Activity context start the chooser or the composer.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from startActivity, such as no app handling the intent, is caught and
        // reported as a system failure.
        try {
            context.startActivity(chooser);
            ShareResultPresenter.handleShareSuccess(channel, callback);
            ShareChannelUtil.reportShareSuccess(context, channel, bean);
        } catch (Exception e) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.ErrorFailedSystem);
            ShareChannelUtil.reportShareFailure(context, channel, bean, ShareErrorCode.ErrorFailedSystem);
        }
    }
}
