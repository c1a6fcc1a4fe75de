/*
 * Sends every WeChat channel share to a new ShareByWeixin built for the given context and channel.
 * That object does the work and reports to the callback.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin;

import android.content.Context;

import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.keymodule.BaseShareChannel;

/** The WeChat channels (friend, moments, mini program). */
public class WeixinShareService extends BaseShareChannel {
    @Override
    public void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback) {
        // A fresh instance per share, so this class keeps nothing between shares.
        new ShareByWeixin(context, channel).share(bean, callback);
    }
}
