/*
 * Validates the two new-password entries locally, and only when they agree sends a reset request
 * through PasswordResetApiImpl, reporting the outcome through SimpleView. The subscription's
 * Disposable joins the inherited compositeDisposable.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.ssologin.biz.impl.PasswordResetApiImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.SimpleView;

import io.reactivex.disposables.Disposable;

/** Sets the new password of an account that passed the reset checks (IAM server). */
public class ResetPasswordPresenter extends BasePresenter {
    public SimpleView view;
    public PasswordResetApiImpl api = new PasswordResetApiImpl();

    public ResetPasswordPresenter(SimpleView view) {
        this.view = view;
    }

    public void resetPassword(Context context, String account, String newPassword, String newPasswordAgain) {
        // Emptiness is checked first, so two blank fields show the enter-a-new-password prompt
        // rather than the mismatch message.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordAgain)) {
            view.showSimpleMessage("请输入新密码");
            return;
        }
        // The comparison is exact and case-sensitive: "Abc1" against "abc1" stops here with the
        // mismatch message, and no request is sent.
        if (!newPassword.equals(newPasswordAgain)) {
            view.showSimpleMessage("两次输入的密码不一致");
            return;
        }
        // Both entries go to the server, together with the AppInfo device id and device details
        // built fresh from the context.
        api.resetPassword(new ResetPasswordRequest(account, newPassword, newPasswordAgain,
                AppInfo.getInstance().getNewDeviceId(), LogUtils2.getClientInfo(context)))
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<IamBaseResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onResult(IamBaseResponse response) {
                        // Success is judged only by a null error, not by status, so a reply with
                        // any status but no error still counts as done.
                        if (response.getError() == null) {
                            view.onSimpleDone();
                        } else {
                            view.showSimpleError(response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Transport failures go to showSimpleMessage, while server errors go to
                        // showSimpleError.
                        view.showSimpleMessage(errorMsg);
                    }
                });
    }
}
