/*
 * Forwards the answer to an explicit permission request into the chain, using the context saved in
 * its PermissionResultHandler. It dispatches whatever the code is, so each link requests its
 * permission at most once before the chain moves on.
 */
package com.sankuai.waimai.ugc.creator.utils;

import com.meituan.android.privacy.interfaces.PermissionResultListener;

public class PermissionRetryHandler implements PermissionResultListener {
    public final PermissionResultHandler resultHandler;

    public PermissionRetryHandler(PermissionResultHandler handler) {
        this.resultHandler = handler;
    }
    @Override
    public void onResult(String permission, int result) {
        PermissionUtils.PermissionChain.dispatch(resultHandler.chain, resultHandler.activity, result, resultHandler.businessId, resultHandler.callback);
    }
}
