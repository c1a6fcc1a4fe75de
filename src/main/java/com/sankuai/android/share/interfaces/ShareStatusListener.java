/*
 * Receives a share's per-channel outcome and any change of share type.
 */
package com.sankuai.android.share.interfaces;

public interface ShareStatusListener {
    void onShareResult(ShareCallbacks.Channel2 type, ShareCallback.ShareEventType shareEventType);

    void onShareTypeChanged(int type);
}
