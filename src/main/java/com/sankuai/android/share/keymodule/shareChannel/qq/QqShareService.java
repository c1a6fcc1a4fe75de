/*
 * Shares to QQ or QZone through the QQ Open SDK. share checks the context, the bean and QQ
 * installation, builds a Tencent instance from the app id read out of the manifest, fills a
 * parameter Bundle and starts the share with a QqShareListener. dispatchShareResult later turns a
 * ShareCallbackBean into the success, cancel or failure callback, and reports success and failure
 * through ShareChannelUtil.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.bean.ShareCallbackBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.AppInstallUtils;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareLogger;
import com.tencent.tauth.Tencent;

/** The QQ and QZone channels, over the QQ Open SDK (app id from the manifest meta-data "QQ_APP_ID"). */
public class QqShareService extends BaseShareChannel {

    @Override
    public void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback) {
        // The SDK share calls take an Activity, so a non-activity context such as the application
        // context fails with Data, the same as a null bean.
        if (!(context instanceof Activity) || bean == null) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Data);
            return;
        }
        if (!AppInstallUtils.isQQInstalled(context)) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Uninstalled);
            return;
        }
        // The instance gets the application context; the activity is only used for the share call
        // itself.
        Tencent tencent = Tencent.createInstance(appId(context), context.getApplicationContext());
        // A null instance is logged as a missing app id and fails with NotSupportApi.
        if (tencent == null) {
            ShareLogger.log("qq share: no QQ app id");
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.NotSupportApi);
            return;
        }
        // The same bundle goes to both QQ and QZone; any null bean field is stored as a null
        // string.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.getTitle());
        params.putString("summary", bean.getContent());
        params.putString("targetUrl", bean.getUrl());
        params.putString("imageUrl", bean.getImageUrl());
        QqShareListener listener = new QqShareListener(callback, context, channel, bean);
        // Only QZONE takes the QZone path; every other channel passed in goes to shareToQQ.
        if (channel == ShareCallbacks.Channel2.QZONE) {
            tencent.shareToQzone((Activity) context, params, listener);
        } else {
            tencent.shareToQQ((Activity) context, params, listener);
        }
    }

    static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Manifest meta-data holds a number when the value is numeric, hence String.valueOf:
            // integer 123 becomes "123". Any lookup failure gives null.
            Object id = info.metaData == null ? null : info.metaData.get("QQ_APP_ID");
            return id == null ? null : String.valueOf(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands a QQ result to the share's callback and reports it. */
    public static void dispatchShareResult(Context context, ShareCallbackBean result) {
        // A null result is ignored, so no callback fires.
        if (result == null) {
            return;
        }
        ShareCallbacks.Channel2 channel = result.callback;
        // qqListener holds the event type, callback the channel and listener the share callback.
        // COMPLETE and failure are reported through ShareChannelUtil, but a cancel only reaches
        // the callback.
        if (result.qqListener == ShareCallback.ShareEventType.COMPLETE) {
            ShareResultPresenter.handleShareSuccess(channel, result.listener);
            ShareChannelUtil.reportShareSuccess(context, channel, result.shareBean);
        } else if (result.qqListener == ShareCallback.ShareEventType.CANCEL) {
            ShareResultPresenter.handleShareCancel(channel, result.listener);
        } else {
            // Anything else, FAILED or a null event type, counts as FailedShared.
            ShareResultPresenter.handleShareFailed(channel, result.listener, ShareErrorCode.FailedShared);
            ShareChannelUtil.reportShareFailure(context, channel, result.shareBean, ShareErrorCode.FailedShared);
        }
    }
}
