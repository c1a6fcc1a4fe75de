/*
 * Receives the asynchronous check result for one PermissionChain link. A positive code is passed
 * straight back to the chain. Any other code makes the privacy guard request that permission from
 * the user, and PermissionRetryHandler forwards the second answer, so the chain advances in both
 * cases.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;

import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.Privacy;

public class PermissionResultHandler implements PermissionResultListener {
    /**
     * These fields are kept final and public so PermissionRetryHandler can dispatch with exactly
     * the same chain, activity, business id and callback.
     */
    public final PermissionUtils.PermissionChain chain;
    public final Activity activity;
    public final String businessId;
    public final PermissionUtils.PermissionCheckCallback callback;

    public PermissionResultHandler(PermissionUtils.PermissionChain chain, Activity activity, String businessId, PermissionUtils.PermissionCheckCallback callback) {
        this.chain = chain;
        this.activity = activity;
        this.businessId = businessId;
        this.callback = callback;
    }

    @Override
    public void onResult(String permission, int result) {
        if (result > 0) {
            PermissionUtils.PermissionChain.dispatch(chain, activity, result, businessId, callback);
        } else {
            Privacy.createPermissionGuard().requestPermission(activity, PermissionUtils.PermissionChain.getPermission(chain), businessId, new PermissionRetryHandler(this));
        }
    }
}
