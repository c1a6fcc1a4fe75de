/*
 * Two callbacks, one for each change in the share panel's visibility.
 */
package com.rentenia.android.share.listener;

/**
 * Told when the screenshot share panel shows and hides.
 */
public interface ShareVisibilityListener {
    void onShow();

    void onHide();
}
