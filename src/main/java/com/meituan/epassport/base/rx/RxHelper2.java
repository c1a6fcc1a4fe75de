/*
 * Provides Rx and response helpers for login flows. responseTransformer sends each
 * EPassportApiResponse through parseResponse, which passes successful responses on and turns
 * failures into a ServerException carrying any verification data. The check methods inspect a
 * returned TokenBaseModel. They return true when nothing has to change. They return false when the
 * host is gone, or after saving the account and opening a verification screen or a weak-password
 * dialog. The dialog's buttons later either navigate to the change screen or call okHandler with
 * the model.
 */
package com.meituan.epassport.base.rx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.DialogShowHelper;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.error.EPassportException;
import com.meituan.epassport.base.manage.EpassportAccountManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.base.utils.PhoneStringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RxHelper2 {
    /**
     * Returns false without touching the UI when there is no host or its activity is unavailable.
     * A missing response or missing data counts as nothing to change.
     */
    public static boolean checkLoginResponse(ActivityHost host, EPassportApiResponse<TokenBaseModel> response, Action1<TokenBaseModel> okHandler) {
        if (host == null || ActivityUtils.isUnavailable(host.getActivity2())) {
            return false;
        }
        if (response == null || response.getData() == null) {
            return true;
        }

        return checkTokenModel(host, response.getData(), okHandler);
    }

    /**
     * Only the contact, name, login and repetition flags count here; password flags are left to
     * checkPasswordChange. The host is used without a null check, and the shown callers test it
     * beforehand.
     */
    public static boolean checkTokenModel(final ActivityHost host, TokenBaseModel model, final Action1<TokenBaseModel> okHandler) {
        boolean needChange = model != null && model.getNeedChange() != null
                && (model.getNeedChange().isNeedChangeContact()
                || model.getNeedChange().isNeedChangeName()
                || model.getNeedChange().isNeedChangeLogin()
                || model.getNeedChange().isNeedChangeRepetition());
        if (needChange) {
            host.showLoading();
            AccountManager.addLinkedAccount(model);
            AccountManager.saveTokenBaseModel(model);
            // The model is passed to the verification fragment under the key "user", with
            // okHandler::call as its callback.
            final Bundle args = new Bundle();
            args.putSerializable("user", model);
            try {
                DialogShowHelper.showSmsVerifyFragment(host.getActivity2().getSupportFragmentManager(),
                        EpassportAccountManager.getNavigator().getAccountInfoClass(),
                        okHandler::call,
                        args);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns false once the flow has been sent to verification, even when showing the
            // fragment threw and the exception was only printed.
            return false;
        }
        return true;
    }

    public static boolean checkResponseWithVerify(ActivityHost host, EPassportApiResponse<TokenBaseModel> response, Action1<TokenBaseModel> okHandler) {
        if (host == null || ActivityUtils.isUnavailable(host.getActivity2())) {
            return false;
        }
        if (response == null || response.getData() == null) {
            return true;
        }
        return checkPasswordChange(host, response.getData(), okHandler, true);
    }

    /**
     * The remind check comes first and applies only when autoRedirect is true. With autoRedirect
     * true and both the remind and change flags set, the dialog that offers to continue login is
     * shown. With autoRedirect false, the remind flag is ignored and a required change opens the
     * change screen directly.
     */
    public static boolean checkPasswordChange(final ActivityHost host, final TokenBaseModel model, final Action1<TokenBaseModel> okHandler, boolean autoRedirect) {
        if (host == null || ActivityUtils.isUnavailable(host.getActivity2())) {
            return false;
        }
        if (model == null || model.getNeedChange() == null) {
            return true;
        }
        NeedChangeModel needChange = model.getNeedChange();
        if (autoRedirect && needChange.isNeedChangePasswordRemind()) {
            showChangeDialog(host, model, okHandler,
                    R.string.epassport_weak_password_remind_message,
                    R.string.epassport_weak_password_remind_go_change,
                    R.string.epassport_weak_password_remind_continue_login,
                    true);
            return false;
        }
        if (needChange.isNeedChangePassword()) {
            if (autoRedirect) {
                // Passing 0 as the negative label leaves the dialog with only the go-change button
                // as a way out.
                showChangeDialog(host, model, okHandler,
                        R.string.epassport_weak_password_remind_message,
                        R.string.epassport_weak_password_remind_go_change,
                        0, false);
            } else {
                showChangeAndNavigate(host, model, okHandler);
            }
            return false;
        }
        return true;
    }

    /**
     * Sends one value, then completion. An exception thrown by either call is delivered to onError
     * instead, which can come after an onNext that was already sent.
     */
    public static <T> void emitValue(T value, Subscriber<? super T> subscriber) {
        try {
            subscriber.onNext(value);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Returns a raw Observable. On success it emits the whole response once, so the transformer's
     * output type matches its input.
     */
    public static Observable parseResponse(EPassportApiResponse response) {
        EPassportLogger.logPair("RxTransformer",
                "response code:" + response.getStatusCode() + " ,response message:" + response.getStatusMessage("null"));
        if (response.isSuccess()) {
            return toObservable(response);
        }
        // The status message falls back to the data-load error string resource. The two instanceof
        // checks are independent, so data of both types gets both sets of fields.
        final ServerException exception = new ServerException(response.getStatusCode(), response.getStatusMessage(PhoneStringUtils.getString(R.string.epassport_error_data_load)));
        if (response.getData() != null) {
            if (response.getData() instanceof TokenBaseModel) {
                TokenBaseModel tmp = (TokenBaseModel) response.getData();
                if (tmp != null && tmp.getBizAcct() != null && !TextUtils.isEmpty(tmp.getBizAcct().getMaskMobile())) {
                    exception.setMaskMobile(tmp.getBizAcct().getMaskMobile());
                }
            }
            if (response.getData() instanceof DataBaseModel) {
                DataBaseModel data = (DataBaseModel) response.getData();
                if (data != null) {
                    exception.setData(data);
                    if (data.getNeedVerity() != null) {
                        // The verify request code is stored as both the request code and the
                        // captcha token, but only when non-empty; the verify type goes in as the
                        // session token.
                        if (!TextUtils.isEmpty(data.getNeedVerity().getVerifyRequestCode())) {
                            exception.setRequestCode(data.getNeedVerity().getVerifyRequestCode());
                            exception.setCaptchaToken(data.getNeedVerity().getVerifyRequestCode());
                        }
                        exception.setSessionToken(data.getNeedVerity().getVerifyType());
                        exception.setSecondVerify(data.getNeedVerity().isSecondVerify());
                        exception.setTicket(data.getTicket());
                    } else {
                        // The request code becomes an empty string when there is no verification
                        // block or no data at all. Data of neither type leaves it unset.
                        exception.setRequestCode("");
                    }
                }
            }
        } else {
            exception.setRequestCode("");
        }
        return Observable.error(exception);
    }


    /**
     * Uses the same guards as checkLoginResponse. The MobileSwitchResponse data is handed straight
     * to checkTokenModel, so it is a TokenBaseModel subtype.
     */
    public static boolean checkMobileSwitch(ActivityHost host, EPassportApiResponse<MobileSwitchResponse> response, Action1<TokenBaseModel> okHandler) {
        if (host == null || ActivityUtils.isUnavailable(host.getActivity2())) {
            return false;
        }
        if (response == null || response.getData() == null) {
            return true;
        }
        return checkTokenModel(host, response.getData(), okHandler);
    }

    /**
     * Uses autoRedirect false, so a password remind is ignored and a required change navigates
     * without a dialog.
     */
    public static boolean checkMobileSwitchPassword(ActivityHost host, EPassportApiResponse<MobileSwitchResponse> response, Action1<TokenBaseModel> okHandler) {
        if (host == null || ActivityUtils.isUnavailable(host.getActivity2())) {
            return false;
        }
        if (response == null || response.getData() == null) {
            return true;
        }
        return checkPasswordChange(host, response.getData(), okHandler, false);
    }

    /**
     * setCancelable(false) blocks dismissal by back press or outside touch. The cancelable
     * argument instead decides whether the negative button resumes login by calling okHandler with
     * the model or only closes the dialog. A no value of 0 adds no negative button.
     */
    public static void showChangeDialog(ActivityHost host, TokenBaseModel model, Action1<TokenBaseModel> okHandler, int message, int yes, int no, boolean cancelable) {
        // Shows loading and saves the account before building the dialog, in the same order as
        // showChangeAndNavigate and checkTokenModel.
        host.showLoading();
        AccountManager.addLinkedAccount(model);
        AccountManager.saveTokenBaseModel(model);
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity2())
                .setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> onPositiveClick(host, okHandler, dialog, which))
                .setCancelable(false);
        if (no != 0) {
            if (cancelable) {
                builder.setNegativeButton(no, ((dialog, which) -> onNegativeClick(okHandler, model, dialog, which)));
            } else {
                builder.setNegativeButton(no, null);
            }
        }
        builder.create().show();
    }

    public static void showChangeAndNavigate(ActivityHost host, TokenBaseModel model, Action1<TokenBaseModel> okHandler) {
        host.showLoading();
        AccountManager.addLinkedAccount(model);
        AccountManager.saveTokenBaseModel(model);
        navigateToChange(host, okHandler);
    }

    /**
     * Opens the verification fragment for the account service class with no arguments, unlike
     * checkTokenModel, which uses the account info class and a "user" bundle. Any exception is
     * caught and ignored.
     */
    public static void navigateToChange(ActivityHost host, Action1<TokenBaseModel> okHandler) {
        try {
            DialogShowHelper.showSmsVerifyFragment(host.getActivity2().getSupportFragmentManager(),
                    EpassportAccountManager.getNavigator().getAccountServiceClass(),
                    okHandler::call,
                    null);
        } catch (Exception e) {
        }
    }

    /**
     * Each subscription runs emitValue again, so every subscriber gets the same value followed by
     * completion.
     */
    public static <T> Observable<T> toObservable(final T value) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                emitValue(value, subscriber);
            }
        });
    }

    /**
     * flatMap makes a failed response end the stream with its ServerException, while successful
     * responses pass through unchanged.
     */
    public static <T> Observable.Transformer<EPassportApiResponse<T>, EPassportApiResponse<T>> responseTransformer() {
        return observable -> observable.flatMap(RxHelper2::parseResponse);
    }

    /**
     * Neither click handler uses its dialog or which argument.
     */
    public static void onPositiveClick(ActivityHost host, Action1 okHandler, DialogInterface dialog, int which) {
        navigateToChange(host, okHandler);
    }

    public static void onNegativeClick(Action1 okHandler, TokenBaseModel model, DialogInterface dialog, int which) {
        okHandler.call(model);
    }

}
