package com.rentenia.android.ui.klprivacydialog.export;

import android.app.Activity;

/**
 * Receives the user's answer from the privacy dialog and the activity launch that was held back
 * until then.
 */
public interface PrivacyCallback {
    /**
     * Dialog点击后，回调结果
     *
     * @param agree
     * @param toAction 用户之前期望进入的页面
     */
    void onPrivacyResult(boolean agree, PendingActivity toAction, Activity fromAction);

    /**
     * 跳转后逻辑
     *
     * @param toAction   待跳转调页面
     * @param fromAction 当前动作页面
     */
    void onRedirect(PendingActivity toAction, Activity fromAction);

}
