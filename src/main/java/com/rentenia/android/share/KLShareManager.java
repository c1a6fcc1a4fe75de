/*
 * Entry point for sharing: share checks the context and the parameters, reports problems to the
 * listener with codes 1001 and 1002, and then routes the request. With no channel list, it
 * defaults to WX_FRIEND and dispatches straight away, before any poster capture. Otherwise, a
 * poster whose main image type is 0 gets a screenshot of the activity. A single channel then goes
 * to ShareHelper, and several channels open a ShareView panel. The shared instance keeps the last
 * panel, so a call made while that panel is visible is dropped. releaseShareView forgets the
 * panel.
 */
package com.rentenia.android.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.share.data.DownloadPosterParam;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.share.view.ShareView;
import com.rentenia.android.toast.KLToast;

public class KLShareManager {
    /**
     * The most recently shown panel, kept so that a later call can detect it is still visible and
     * avoid opening a second panel.
     */
    public ShareView shareView;

    public static class InstanceHolder {
        /**
         * The holder class is initialised on first use, so the instance is created lazily and only
         * once, through JVM class initialisation.
         */
        public static final KLShareManager instance = new KLShareManager();

        public static KLShareManager getInstance() {
            return instance;
        }
    }

    public static KLShareManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public KLShareManager() {
    }

    public void share(Context context, KLShareParam shareParam, ShareListener shareListener) {
        // instanceof is false for null, so this one test also rejects a null context.
        if (!(context instanceof Activity)) {
            KLLogger.getInstance().debug("KLShareManager:context is null or is not activity");
            if (shareListener != null) {
                shareListener.onError("ALL_CHANNEL", 1001, "context is null or is not activity");
            }
            return;
        }

        if (shareParam == null) {
            KLToast.show(context, context.getString(R.string.kl_share_no_share_param));
            KLLogger.getInstance().debug("KLShareManager:share param is null");
            if (shareListener != null) {
                shareListener.onError("ALL_CHANNEL", 1002, "share param is null");
            }
            return;
        }

        // A null list is replaced on the caller's param object, and this path returns before the
        // poster screenshot below.
        if (shareParam.channelList == null) {
            shareParam.channelList = new String[1];
            shareParam.channelList[0] = "WX_FRIEND";
            ShareHelper.dispatchShare(context, shareParam.channelList[0], shareParam, shareListener);
            return;
        }

        // 主图类型为0时，截取当前页面作为主图
        DownloadPosterParam posterParam = shareParam.downloadPosterParam;
        if (posterParam != null && posterParam.mainImgType == 0) {
            Activity activity = (Activity) context;
            // Captures the whole decor view on the calling thread. mainBitmap becomes null if
            // captureView fails.
            posterParam.mainBitmap = KLAppUtil.captureView(activity, activity.getWindow().getDecorView());
        }

        // An empty channel array goes to the else branch and opens the panel.
        if (shareParam.channelList.length == 1) {
            ShareHelper.dispatchShare(context, shareParam.channelList[0], shareParam, shareListener);
        } else {
            // A call that arrives while the panel is visible returns without notifying the
            // listener.
            if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
                return;
            }
            KLLogger.getInstance().debug("KLShareManager:shareView show");
            shareView = new ShareView(context);
            shareView.show((Activity) context, shareParam, shareListener);
        }
    }

    public void releaseShareView() {
        // Only drops the reference; it does not hide or detach the panel.
        this.shareView = null;
    }
}
