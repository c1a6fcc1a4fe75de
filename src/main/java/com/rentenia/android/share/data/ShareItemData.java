/*
 * Describes one share channel cell: its key, label and icon.
 */
package com.rentenia.android.share.data;

import android.support.annotation.Keep;

@Keep
public class ShareItemData {
    // 渠道信息
    public String channel;

    public String channelName;

    public int channelIconResourceId;
}
