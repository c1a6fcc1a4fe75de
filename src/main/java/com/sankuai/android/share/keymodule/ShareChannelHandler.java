/*
 * Is the contract every channel implementation fulfils: given a context, the chosen channel and
 * the content bean, it performs the share and reports completion, cancellation or failure through
 * the callback.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;

/** Shares a bean on one channel and reports the result to the callback. */
public interface ShareChannelHandler {
    void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback);
}
