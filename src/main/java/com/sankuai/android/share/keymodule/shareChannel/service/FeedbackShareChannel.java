/*
 * Opens the survey feedback page for the shared item inside this app's web container and counts
 * that as a successful share. share builds an iapp URI whose url parameter carries the feedback
 * page address ending in the bean's cid. It then hands that URI to openFeedbackUri, which starts
 * the activity and then reports success to the callback, the channel statistics and the log, in
 * that order.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareBeanUtils;

public class FeedbackShareChannel extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1592524967484456023L);
    }

    @Override
    public void share(Context context, ShareCallbacks.Channel2 shareChannel2, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        Object[] params = {context, shareChannel2, shareBaseBean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect = FeedbackShareChannel.changeQuickRedirect;
        // When PatchProxy supports this call and id, accessDispatch runs the redirected body and
        // the method's own code is skipped.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 2558427)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 2558427);
            return;
        }
        // Opens the survey feedback page in the in-app web view; failures are ignored
        try {
            // The target page travels as the url query value, and appendQueryParameter
            // percent-encodes it, so its own ? and & stay inside that single value.
            Uri.Builder builder = new Uri.Builder().scheme("iapp").authority("www.app.example").path("/web").appendQueryParameter("notitlebar", "1");
            // The cid is appended unencoded to the inner address, and localId is sent empty.
            builder.appendQueryParameter("url", "https://i.app.example/touch/page/surveyFeedback?pageVersion=v2&surveyEntry=capture&localId=&pageCid=" + ShareBeanUtils.getCid(shareBaseBean));
            openFeedbackUri(context, shareChannel2, shareBaseBean, shareCallback, builder.build());
        } catch (Exception ignored) {
        }
    }

    public final void openFeedbackUri(Context context, ShareCallbacks.Channel2 shareChannel2, ShareBaseBean shareBaseBean, ShareCallback shareCallback, Uri uri) {
        Object[] params = {context, shareChannel2, shareBaseBean, shareCallback, uri};
        ChangeQuickRedirect changeQuickRedirect = FeedbackShareChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8614263)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8614263);
            return;
        }
        Intent intent = ShareBeanUtils.createIntent(uri);
        // setPackage restricts resolution to this app's own activities, so the iapp URI cannot be
        // handled by another app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        // Success is reported once startActivity returns, without waiting on the page. When called
        // from share, an exception from startActivity lands in share's catch, and none of these
        // reports run.
        ShareResultPresenter.handleShareSuccess(ShareCallbacks.Channel2.FEEDBACK, shareCallback);
        ShareChannelUtil.reportShareSuccess(context, shareChannel2, shareBaseBean);
        ShareLogger.log("share success, uri = " + uri);
    }
}
