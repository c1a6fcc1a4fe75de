/*
 * Callbacks for one share request: start, success and error carry the channel name, while closing
 * the share panel carries none.
 */
package com.rentenia.android.share.listener;

/**
 * Outcome of one share request, per channel ("WEIXIN", "COPY_LINK", "DOWNLOAD_POSTER"...).
 */
public interface ShareListener {
    void onStart(String channel);

    void onSuccess(String channel);

    void onError(String channel, int errorCode, String errorMsg);

    /** The share panel was closed. */
    void onDismiss();
}
