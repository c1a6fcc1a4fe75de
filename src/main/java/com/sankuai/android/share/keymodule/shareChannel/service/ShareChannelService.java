/*
 * Static entry point that forwards one channel share to ShareLauncher.shareAsync; it holds no
 * state and cannot be instantiated.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.keymodule.SharePanel.ShareLauncher;

/** Entry of a share to one channel: runs it on the main thread through the launcher. */
public final class ShareChannelService {
    private ShareChannelService() {
    }

    /**
     * Context, channel, bean and callback are passed on unchanged; the outcome arrives through the
     * callback.
     */
    public static void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback) {
        ShareLauncher.shareAsync(context, channel, bean, callback);
    }
}
