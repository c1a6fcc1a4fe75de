/*
 * Turns a phone-binding mismatch error during recommend-mode login into a dialog that offers
 * another login method or an SMS-code login, and holds the caller's Observable open until the user
 * chooses. onApiException checks the mode, the attached fragment and the error code, then parses
 * the error payload and builds the message and a ConfirmDialog. It shows the dialog on the UI
 * thread and returns resultSubject, so the caller's stream waits. Every dialog button, including
 * close, completes resultSubject, which ends that stream without emitting a value. Any other case
 * returns Observable.error with the original exception.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorCode;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor2;
import com.meituan.passport.exception.skyeyemonitor.module.LoginTypeMonitor;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindNewPhoneData;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BindNewPhoneErrorResumeHandler<T> extends AbstractResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all three dialog listeners; completing it is how a button press ends the
     * Observable returned from onApiException. It is created once per handler, so once completed
     * it stays completed for any later call.
     */
    public PublishSubject<T> resultSubject;
    /**
     * Null unless the constructor's fragment is a RecommendLoginFragment; while it is null,
     * onApiException never shows the dialog.
     */
    public RecommendLoginFragment loginFragment;
    /**
     * Read only to choose the message prefix in the third-party mismatch case, via
     * LoginStateUtils.isQqLogin.
     */
    public String loginMethod;

    static {
        PaladinFacade.recordId(4744166206390680884L);
    }

    public BindNewPhoneErrorResumeHandler(FragmentActivity activity, Fragment fragment) {
        super(activity);
        Object[] objArr = {activity, fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the call goes to PatchProxy.accessDispatch and the
        // setup below is skipped, leaving resultSubject and loginFragment unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16674216)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16674216);
            return;
        }
        this.resultSubject = PublishSubject.create();
        attachFragment(activity, fragment);
    }

    @Override
    public Observable<T> onApiException(ApiException exception, final FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16668159)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16668159);
        }
        // A null exception is logged as blank text, so this line cannot throw on null input.
        LogUtils3.log("BindNewPhoneErrorResumeHandler.errorResume", "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        // Both recommend mode and an attached RecommendLoginFragment are required, because the SMS
        // path hands the fragment to SmsCodePresenter; otherwise the error passes through
        // unchanged.
        if (RecommendLoginHelper.getInstance().isRecommendMode() && this.loginFragment != null) {
            // Only the two mismatch codes with a non-empty data payload get the dialog; any other
            // code, or an empty payload, falls through to Observable.error below.
            if (exception != null && ((exception.code == BabelErrorCode.BIND_PHONE_MISMATCH || exception.code == BabelErrorCode.THIRD_PARTY_BIND_MISMATCH) && !TextUtils.isEmpty(exception.data))) {
                // Parsed from exception.data; its masked number and country code feed the message
                // and are reused by the SMS-code button.
                final BindNewPhoneData newPhoneData = Utils.parseErrorData(exception, BindNewPhoneData.class);
                // The layout id goes through PaladinFacade.recordResult and is later given to the
                // builder's setLayoutId.
                int bindPhoneViewType = PaladinFacade.recordResult(R.layout.passport_recommend_center_dialog);
                final String otherMethodsStr = Utils.getString(R.string.passport_recommend_login_other_login_methods);
                final String dynamicStr = Utils.getString(R.string.passport_recommend_login_try_dynamic_login);
                String maskMobile = newPhoneData.maskMobile;
                // The prefix is added only for a non-empty code other than "86". For example,
                // countryCode "852" with maskMobile "1234****" gives "+852 1234****", while "86"
                // or an empty code leaves the mask as is.
                if (!TextUtils.isEmpty(newPhoneData.countryCode) && !TextUtils.equals("86", newPhoneData.countryCode)) {
                    maskMobile = "+" + newPhoneData.countryCode + " " + maskMobile;
                }
                String dialogTip = "";
                final String dialogEvent;
                // The message template and the report label both depend on which mismatch code
                // arrived; dialogEvent is final because the click listeners below capture it.
                if (exception.code == BabelErrorCode.BIND_PHONE_MISMATCH) {
                    dialogTip = String.format(Utils.getString(R.string.passport_recommend_dialog_bind_already), maskMobile);
                    dialogEvent = "手机号绑定不一致弹窗";
                } else {
                    dialogTip = String.format(Utils.getString(R.string.passport_recommend_dialog_wechat_qq_fail_prefix), maskMobile);
                    // The third-party message gets one of two fixed prefixes chosen from
                    // loginMethod.
                    if (LoginStateUtils.isQqLogin(this.loginMethod)) {
                        dialogTip = "QQ" + dialogTip;
                    } else {
                        dialogTip = "微信" + dialogTip;
                    }
                    dialogEvent = "三方绑定不一致弹窗";
                }
                // Close calls onDialogCancel, the secondary button switches to normal login, and
                // the primary button starts SMS-code login for the number in the error payload.
                // Each button completes resultSubject first, so the caller's stream ends before
                // the next screen or request starts.
                final ConfirmDialog dialog = ConfirmDialog.Builder2.newBuilder().setMessage(dialogTip).setSecondaryButtonText(otherMethodsStr).setOnCloseListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BindNewPhoneErrorResumeHandler.this.onDialogCancel(v);
                    }
                }).setSecondaryButtonListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BindNewPhoneErrorResumeHandler.this.resultSubject.onCompleted();
                        PassportTracker.getInstance().trackDialogButtonClick(activity, otherMethodsStr);
                        RecommendLoginHelper.getInstance().jumpToNormalLogin(activity);
                        LoginReporter.reportDialogClick(dialogEvent, "登录其他账号");
                    }
                }).setPrimaryButtonText(dynamicStr).setPrimaryButtonListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BindNewPhoneErrorResumeHandler.this.resultSubject.onCompleted();
                        PassportTracker.getInstance().trackDialogButtonClick(activity, dynamicStr);
                        SmsCodePresenter smsCodePresenter = new SmsCodePresenter(BindNewPhoneErrorResumeHandler.this.loginFragment, BindNewPhoneErrorResumeHandler.this.loginFragment);
                        if (BindNewPhoneErrorResumeHandler.this.loginFragment != null) {
                            BindNewPhoneErrorResumeHandler.this.loginFragment.setPresenter(smsCodePresenter);
                        }
                        // Mobile and ticket are wrapped with ClickAction3.of before being set on
                        // the params; the ticket comes from RecommendLoginHelper, not from the
                        // error payload.
                        RecommendMobileParams mobileParams = new RecommendMobileParams(true);
                        LogUtils3.log("BindNewPhoneErrorResumeHandler.errorResume", "newPhoneData.maskMobile = " + newPhoneData.maskMobile, "newPhoneData.countryCode = " + newPhoneData.countryCode);
                        mobileParams.mobile = ClickAction3.of(new Mobile(newPhoneData.maskMobile, newPhoneData.countryCode));
                        mobileParams.ticket = ClickAction3.of(RecommendLoginHelper.getInstance().getTicket());
                        smsCodePresenter.setParams(mobileParams);
                        smsCodePresenter.execute();
                        SkyeyeMonitor2.onDynamicLoginStart();
                        LoginTypeMonitor.onLoginStart();
                        LoginReporter.reportDialogClick(dialogEvent, "验证码登录");
                    }
                }).setButtonStyle(2).setLayoutId(bindPhoneViewType).setCloseVisible(true).build();
                // Not cancelable, so back or an outside touch cannot dismiss it; only a button or
                // the close icon can, and each of them completes resultSubject.
                dialog.setCancelable(false);
                final FragmentActivity fragmentActivity = activity;
                final String str = dialogEvent;
                // Showing is posted to the UI thread because onApiException may run off the main
                // thread, as the isMainThread log records. The show report is posted with it, so
                // it fires only when show is called.
                Utils.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.show(fragmentActivity.getSupportFragmentManager(), "tryLoginDialog");
                        LoginReporter.reportDialogShow(str);
                    }
                });
                PassportTracker.getInstance().trackDialogShow(activity);
                // The returned subject keeps the caller waiting until a dialog action completes
                // it; if it is null, the method falls through to Observable.error.
                PublishSubject<T> publishSubject = this.resultSubject;
                if (publishSubject != null) {
                    return publishSubject.asObservable();
                }
            }
            return Observable.error(exception);
        }
        return Observable.error(exception);
    }

    /**
     * Called from the constructor. A fragment of any other type, including null, leaves
     * loginFragment unset and is only logged.
     */
    public final void attachFragment(FragmentActivity activity, Fragment fragment) {
        Object[] objArr = {activity, fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3861978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3861978);
        } else if (fragment instanceof RecommendLoginFragment) {
            this.loginFragment = (RecommendLoginFragment) fragment;
        } else {
            LogUtils3.log("BindNewPhoneErrorResumeHandler", "fragment = null", "");
        }
    }

    /**
     * Close-button path: completes resultSubject without navigation or a report, ending the
     * caller's stream.
     */
    private void onDialogCancel(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15564099)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15564099);
            return;
        }
        this.resultSubject.onCompleted();
    }
}
