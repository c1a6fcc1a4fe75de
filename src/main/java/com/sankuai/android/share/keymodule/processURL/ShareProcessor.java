/*
 * Forwards a share request unchanged to ShareUrlHelper.prepareAndShare, passing the channel
 * handler along so that the helper decides how the bean reaches it. The class holds no state, and
 * its private constructor keeps it static-only.
 */
package com.sankuai.android.share.keymodule.processURL;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.keymodule.ShareChannelHandler;
import com.sankuai.android.share.keymodule.ShareUrlHelper;

/** Prepares the share url (launch-channel parameters) and hands the share to the channel. */
public final class ShareProcessor {
    private ShareProcessor() {
    }

    public static void process(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback,
            ShareChannelHandler handler) {
        ShareUrlHelper.prepareAndShare(context, channel, bean, callback, handler);
    }
}
