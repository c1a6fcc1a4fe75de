/*
 * Defines the single callback a channel calls once a share ends, naming the channel and whether
 * the share completed, was cancelled or failed.
 */
package com.sankuai.android.share.interfaces;

/** Result of one share on one channel. */
public interface ShareCallback extends BaseShareCallback {

    void onShareResult(ShareCallbacks.Channel2 type, ShareEventType shareEventType);

    /** How a share ended. */
    enum ShareEventType {
        COMPLETE,
        CANCEL,
        FAILED
    }
}
