/*
 * Drives the SMS-code screen. Three send methods share send(), which maps the reply code to a
 * RegisterView step; four login or verify methods share login(), which does the same for a
 * LoginResponse. Every request passes through RxHelper.singleModeThread(view) and the private
 * Observer base, which stores the Disposable in compositeDisposable and shows network failures as
 * code -1. The colleague-assist flow keeps state between calls: startAssistVerify saves a
 * successful reply, and isAssistHelpEnabled and loginAfterAssistVerify read it later. Until that
 * call has succeeded, those two methods do nothing useful.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;

import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.SmsLoginApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.NativeMobileSmsCodeLoginRequestDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.RegisterView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** The SMS-code screen's requests: sending the code by text or voice, logging in or verifying with it, colleague-assisted verification. */
public class LoginPresenter2 extends BasePresenter {
    public RegisterView view;
    public int scene;
    public SmsLoginApiImpl smsApi = new SmsLoginApiImpl();
    public AccountLoginApiImpl accountApi = new AccountLoginApiImpl();
    /**
     * Set only by a startAssistVerify reply with code 200 and never cleared here, so a later
     * failed call keeps the earlier ticket.
     */
    public AssociateAssistedRequestCodeResponseVO assistedResponse;

    public LoginPresenter2(RegisterView view, int scene) {
        this.view = view;
        this.scene = scene;
    }

    public void sendSmsCode(Context context, String phone, String countryCode, RiskRuleLoginContext riskContext) {
        send(smsApi.sendRiskSmsCode(phone, countryCode, riskContext), false);
    }

    public void sendSmsCodeForAccount(Context context, String mobile, String account, RiskRuleLoginContext riskContext) {
        send(smsApi.sendLoginSmsCode(new SendSmsCodeRequest(mobile, account, riskContext)), false);
    }

    public void sendVoiceCode(String phone, String countryCode, int sceneType, String groupVariableParam, RiskRuleLoginContext riskContext) {
        // Only this path passes true, so a successful voice send reaches setRegisterEnabled(true)
        // while text sends pass false.
        send(smsApi.sendSmsCodeWithScene(phone, countryCode, sceneType, groupVariableParam, riskContext), true);
    }

    public void loginBySmsCode(Context context, String account, String mobile, String smsCode, boolean voice, RiskRuleLoginContext riskContext) {
        login(smsApi.smsLogin(new SmsLoginRequest(account, mobile, smsCode, voice, riskContext)));
    }

    public void loginByPhoneSmsCode(String countryCode, String phone, String smsCode, boolean voice, RiskRuleLoginContext riskContext) {
        // Unlike loginBySmsCode, this request names the user by country code and phone, with the
        // client id from LoginManager's config in place of an account.
        login(smsApi.mobileSmsCodeLogin(new NativeMobileSmsCodeLoginRequestDTO(countryCode, phone,
                LoginManager.getInstance().getConfig().getClientId(), smsCode, voice, riskContext)));
    }

    public void verifySmsCode(Context context, boolean voice, String account, String mobile, String smsCode, RiskRuleLoginContext riskContext) {
        login(smsApi.verifySmsCaptchaLogin(new VerifySmsCaptchaRequest(account, mobile, smsCode, voice, riskContext)));
    }

    /** True once the server has said a colleague may verify this account. */
    public boolean isAssistHelpEnabled() {
        // For example, data.status 1 gives true; status 0, no data, or no saved reply gives false.
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }

    /** Asks for a colleague-assist ticket; unless silent, opens the assist page for a result (101). */
    public void startAssistVerify(String account, final boolean silent) {
        accountApi.checkAssistedRequestCode(account).compose(RxHelper.singleModeThread())
                .subscribe(new Observer<AssociateAssistedRequestCodeResponseVO>() {
                    @Override
                    public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                        // A non-200 reply leaves any earlier assistedResponse untouched, and only
                        // a non-silent call shows the failure.
                        if (response.getCode() != 200) {
                            if (!silent) {
                                view.showRegisterFailure(response.getCode(), response.getMsg());
                            }
                            return;
                        }
                        // The reply is saved even in silent mode, so a background check can make
                        // isAssistHelpEnabled true without opening the page.
                        assistedResponse = response;
                        if (!silent && response.getData() != null) {
                            view.showPasswordError(response.getData().getUrl());
                        }
                    }
                });
    }

    public void loginAfterAssistVerify(String account, RiskRuleLoginContext riskContext) {
        // Without a saved ticket the call returns quietly and the view hears nothing, so
        // startAssistVerify must have succeeded first.
        if (assistedResponse == null || assistedResponse.getData() == null) {
            return;
        }
        login(accountApi.loginAssistResponse2(new LoginUserVO(riskContext, account, assistedResponse.getData().getTicket())));
    }

    /**
     * Maps a send reply to one view step. For example, code 20024 shows the register form, 20026
     * shows a warning with msg, and 20034 takes the degrade path. Any unlisted code, such as 500,
     * shows msg through showRegisterEmailError.
     */
    private void send(Observable<SendSmsCodeResponse> request, final boolean voice) {
        request.compose(RxHelper.singleModeThread(view)).subscribe(new Observer<SendSmsCodeResponse>() {
            @Override
            public void onResult(SendSmsCodeResponse response) {
                int code = response.getCode();
                if (code == 200) {
                    view.setRegisterEnabled(voice);
                } else if (code == 20020 || code == 20024) {
                    view.showRegisterForm();
                } else if (code == 20025 || code == 20026) {
                    view.showWarning(response.getMsg());
                } else if (code == 20034) {
                    view.needDegraded();
                } else {
                    view.showRegisterEmailError(response.getMsg());
                }
            }
        });
    }

    private void login(Observable<LoginResponse> request) {
        // Uses the same codes as send(), except that 20020 and 20024 open the image captcha here
        // instead of the register form.
        request.compose(RxHelper.singleModeThread(view)).subscribe(new Observer<LoginResponse>() {
            @Override
            public void onResult(LoginResponse response) {
                int code = response.getCode();
                if (code == 200) {
                    // A 200 is split three ways in order: nativeMoreAccount first, then a
                    // non-empty factorList, then a plain result. A reply carrying both goes to
                    // onRegisterSuccess.
                    if (response.getData() != null && response.getData().getNativeMoreAccount() != null) {
                        view.onRegisterSuccess(response);
                    } else if (response.getData() != null && response.getData().getFactorList() != null
                            && !response.getData().getFactorList().isEmpty()) {
                        view.onRegisterVerified(response);
                    } else {
                        view.onLoginResult(response);
                    }
                } else if (code == 200242) {
                    view.showAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                } else if (code == 20020 || code == 20024) {
                    view.showImageCaptchaForVerify();
                } else if (code == 20025 || code == 20026) {
                    view.showWarning(response.getMsg());
                } else if (code == 20034) {
                    view.needDegraded();
                } else {
                    view.showRegisterFailure(code, response.getMsg());
                }
            }
        });
    }

    /**
     * Base for every subscription in this class: subclasses supply only onResult, while start and
     * failure handling stay shared.
     */
    private abstract class Observer<T> extends KNetObserver<T> {
        @Override
        public void onStart(Disposable disposable) {
            compositeDisposable.add(disposable);
        }

        @Override
        public void onFailure(String errorMsg) {
            // Any transport failure reaches the view as code -1 with errorMsg, for sends and
            // logins alike.
            view.showRegisterFailure(-1, errorMsg);
        }
    }
}
