/*
 * Unbinds WeChat from the logged-in merchant account. It hands the current token to the passport
 * SDK's unbind presenter, with an inline view that only forwards the outcome to the bridge call.
 */
package com.rentenia.android.sellermp.msi;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.thirdparty.unbindwx.UnbindWXPresenter;
import com.meituan.epassport.thirdparty.unbindwx.UnbindWXView;
import com.meituan.msi.api.wxauthinfo.IUnbindWxAccount;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.context.ApiContext2;

/** unbindWxAccount: unbinds the logged-in merchant account's WeChat through the merchant passport SDK. */
public class EpUnbindWxAccountApi implements IUnbindWxAccount {

    @Override
    public void unbindWxAccount(final ApiContext2 context) {
        String token = EPassportSdkManager.getToken();
        // Without a token the presenter is never created and the call fails with 400001, as in the
        // other bridges.
        if (TextUtils.isEmpty(token)) {
            context.onError(400001, "not logged in");
            return;
        }
        new UnbindWXPresenter(new UnbindWXView() {
            @Override
            public void onUnbindSuccess() {
                context.onSuccess(EmptyResponse.INSTANCE);
            }

            @Override
            public void onUnbindError(Throwable e) {
                // Server errors keep their own code and message; any other failure is reported as
                // 500003 with the exception's message, which may be null.
                if (e instanceof ServerException) {
                    context.onError(((ServerException) e).code, ((ServerException) e).errorMessage);
                } else {
                    context.onError(500003, e.getMessage());
                }
            }

            // No loading UI is shown; both loading hooks are left empty.
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public FragmentActivity getActivity2() {
                // Returns null when the caller has no activity or its activity is not a
                // FragmentActivity.
                return context.getActivity() instanceof FragmentActivity ? (FragmentActivity) context.getActivity() : null;
            }
        }).unbindWX(token);
    }
}
