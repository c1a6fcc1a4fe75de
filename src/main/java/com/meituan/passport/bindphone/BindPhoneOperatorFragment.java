/*
 * Runs the one-tap phone binding screen, which binds the number reported by the device's mobile
 * operator plugin. onViewCreated wires the views, picks operator-specific texts, and lets the bind
 * button proceed only once the agreement checkbox is ticked. fetchOperatorInfo registers a
 * listener on PassportServiceFacade, and that listener's result feeds requestBindMobile.
 * requestBindMobile posts to the bind endpoint and hands a successful body to handleYodaResult,
 * which sends a second request through a PassportRequester with its own error handling. Most
 * failure paths end in showOtherPhoneDialog, which offers openBindDynamicPage instead. Most
 * methods first consult changeQuickRedirect and, when PatchProxy supports the call, delegate to it
 * and skip their own body.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportServices;
import com.meituan.passport.PrivacyListener;
import com.meituan.passport.TermMovementMethod;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ParamFactory;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptionHelper;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.UnbindedOneKeyMonitor;
import com.meituan.passport.handler.resume.recommend.LogOnlyErrorResumeHandler;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.interfaces.UmcVerifyListener;
import com.meituan.passport.network.NetworkRequest;
import com.meituan.passport.plugins.PhoneOperator;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BindRequest;
import com.meituan.passport.pojo.request.OperatorRequest;
import com.meituan.passport.service.OperatorRequester;
import com.meituan.passport.service.PassportRequester;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.successcallback.BindSuccessCallback;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.utils.BundleBuilder;
import com.meituan.passport.utils.LoginFlowHelper;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.passport.utils.OperatorUtils;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.ReportSwitch;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BindPhoneOperatorFragment extends BaseBindPhoneFragment {

    /**
     * Static redirect holder consulted at the top of most methods. When PatchProxy.isSupport
     * matches, the arguments go to accessDispatch and the method body below is not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Agreement checkbox. The bind button goes on to fetchOperatorInfo only when this box is
     * checked or was not found in the layout.
     */
    public AppCompatCheckBox agreeCheckBox;

    /**
     * Receives privacyClickListener. It is the inline tips container by default and the centered
     * tips view when PassportConfig.useCenterTips() is true.
     */
    public View tipsView;

    public View privacyTipsView;

    public TextView serviceTipText;

    public TextView termAgreeText;

    /**
     * Read from the operator plugin in onViewCreated. The values "0", "1" and "2" pick the texts
     * and the operator code, and the value is also recorded in reportBindResult.
     */
    public String operatorType;

    // 为 true 时进入页面自动勾选协议
    public static boolean autoCheckAgree = false;

    static {
        // Registers this class with PaladinFacade when the class is loaded.
        com.meituan.android.paladin.PaladinFacade.recordId(-1662487337201369300L);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5921998)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5921998);
            return;
        }
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Only a BindPhoneActivity host gets the bind status label; any other host is left
        // unchanged.
        if (activity instanceof BindPhoneActivity) {
            BindPhoneActivity activity1 = (BindPhoneActivity) activity;

            activity1.setBindStatus("一键绑定");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 936897)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 936897);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // These ids must exist in the layout returned by getLayoutId, because several of the views
        // are dereferenced later without null checks.
        serviceTipText = view.findViewById(R.id.passport_bind_phone_chinamobile_service);
        TextView phoneText = view.findViewById(R.id.user_phone_text);
        termAgreeText = view.findViewById(R.id.passport_bind_operator_tip_term_agree);
        agreeCheckBox = view.findViewById(R.id.passport_bind_operator_checkbox);
        privacyTipsView = view.findViewById(R.id.passport_bind_privacy_tips);

        // operatorType drives both the texts chosen below and the operator code passed to the
        // privacy, terms and checkbox helpers.
        operatorType = PluginManager.getInstance().getPhoneOperator().getOperatorType();

        phoneText.setText(OperatorUtils.formatPhone(PassportServiceFacade.getPhoneNumber()));

        PassportButton bindButton = view.findViewById(R.id.bind_phone_operator_btn);

        bindButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                LoginReporter.reportClick(loginType, "运营商绑定", "本机号码一键绑定");
                // With the box unchecked, the tap shows the privacy tip, reports the bind click
                // with 0 and never contacts the operator. Otherwise fetchOperatorInfo runs, and it
                // reports the same click with 1.
                if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
                    showPrivacyTip(termAgreeText, privacyTipsView, operatorType, getOperatorCode(operatorType), null);
                    PassportTracker.getInstance().reportBindClick(getContext(),
                            BaseBindPhoneFragment.getLoginTypeName(loginType), 0);
                } else {
                    fetchOperatorInfo();
                }
            }
        });

        final TextView otherPhoneTextView = view.findViewById(R.id.other_bind_phone_type);
        otherPhoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindDynamicPage();
                LoginReporter.reportClick(loginType, "运营商绑定", "绑定其他手机号");
            }
        });
        // Entry style 1 adds a trailing icon to the "other phone" link. The context is checked
        // first because getContext returns null when the fragment is not attached.
        int res = YodaSafeUtils.getEntryStyle();
        if (res == 1) {
            Context context = getContext();
            if (context != null) {
                otherPhoneTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.passport_recommend_other_login_ic)), null);
            }
        }

        // Any operator type other than "0", "1" or "2", null included, leaves the texts the layout
        // already holds.
        if (TextUtils.equals(operatorType, "0")) {
            serviceTipText.setText(R.string.passport_china_telecom_login_tip);
            termAgreeText.setText(R.string.passport_bind_phone_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            serviceTipText.setText(R.string.passport_china_mobile_login_tip);
            termAgreeText.setText(R.string.passport_bind_phone_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            serviceTipText.setText(R.string.passport_unicom_login_tip);
            termAgreeText.setText(R.string.passport_bind_phone_china_unicom_term_agreed);
        }
        // tipsView may be swapped for the centered view. tipsContainer below always refers to the
        // inline container, whichever view is used for taps.
        tipsView = view.findViewById(R.id.passport_bind_operator_tips_container);
        if (PassportConfig.useCenterTips()) {
            tipsView = view.findViewById(R.id.passport_bind_operator_center_tips);
        }

        final View tipsContainer = view.findViewById(R.id.passport_bind_operator_tips_container);
        // The work is posted so it runs after layout, when getWidth returns the measured width
        // instead of 0. This sizes the privacy tips view to match the inline container.
        tipsContainer.post(new Runnable() {
            @Override
            public void run() {
                int tipsContainerWidth = tipsContainer.getWidth();
                ViewGroup.LayoutParams params = privacyTipsView.getLayoutParams();
                params.width = tipsContainerWidth;
                privacyTipsView.setLayoutParams(params);
            }
        });

        // Term text, tips view and checkbox all share privacyClickListener. The privacyListener
        // set up next decides how a tap on each of them changes the checkbox.
        termAgreeText.setOnClickListener(privacyClickListener);
        tipsView.setOnClickListener(privacyClickListener);
        agreeCheckBox.setOnClickListener(privacyClickListener);
        initPrivacyListener();
        // The same TermMovementMethod instance is set on the term text and then configured with
        // the operator code, so the spans applied below respond to taps.
        TermMovementMethod commonMovementMethod = new TermMovementMethod();
        termAgreeText.setMovementMethod(commonMovementMethod);
        initTermMovement(commonMovementMethod, getOperatorCode(operatorType));
        initAgreeCheckBox(agreeCheckBox, getOperatorCode(operatorType));
        SpannableHelper.applySpans(termAgreeText);

        // autoCheckAgree is static, so once set it ticks the box for every later instance of this
        // screen until it is reset. The box is ticked only after the listeners are installed.
        if (autoCheckAgree) {
            setAgreeChecked(agreeCheckBox, true);
        }

        reportViewShow(phoneText, loginType, "运营商绑定");
    }

    /**
     * Used both by the "other phone" link and by the dialog's positive button. It forwards the
     * base fields ticket, loginType and currentPage in the bundle to the BindDynamic route.
     */
    public final void openBindDynamicPage() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3300220)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3300220);
            return;
        }
        FragmentActivity activity = getActivity();
        Bundle bundle = new BundleBuilder().setTicket(ticket).build();
        bundle.putString("loginType", loginType);
        bundle.putString("currentPage", currentPage);
        Utils.openPage(activity, BindNode.BindDynamic.getRoute(), bundle);
        PassportTracker.getInstance().reportOtherPhoneClick(getContext(), BaseBindPhoneFragment.getLoginTypeName(loginType));
    }

    public final void fetchOperatorInfo() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13420860)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13420860);
            return;
        }
        // The value 1 marks a click that went ahead; the unchecked-box path in onViewCreated
        // reports 0.
        PassportTracker.getInstance().reportBindClick(getContext(), BaseBindPhoneFragment.getLoginTypeName(loginType), 1);
        FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            BindPhoneActivity activity1 = (BindPhoneActivity) activity;

            activity1.setRetainChinaMobile(false);
        }
        // Captured before the listener is registered, so the duration in reportBindResult covers
        // the whole wait until onResult or onFail.
        final Long startTime = System.currentTimeMillis();

        PassportServiceFacade.setOperatorListener(new UmcVerifyListener() {
            @Override
            public void onResult(UmcVerifyListener.UmcLoginResultBean umcLoginResultBean) {
                // A null result is reported as a failure but shows no dialog, whereas onFail shows
                // the dialog and also sends the code and message to SkyeyeMonitor.
                if (umcLoginResultBean != null) {
                    // expiresIn is passed as extraSessionCode and ends up in the request's
                    // extraCode field.
                    requestBindMobile(ticket, umcLoginResultBean.accessToken, umcLoginResultBean.sessionId, umcLoginResultBean.expiresIn);
                    reportBindResult(true, startTime);
                } else {
                    reportBindResult(false, startTime);

                }
            }

            @Override
            public void onFail(int operatorCode, String errorMsg) {
                showOtherPhoneDialog(getActivity(), Utils.getContextString(getContext(), R.string.passport_bind_phone_error_dialog_message));
                Map<String, Object> evt = new HashMap<>();
                evt.put("code", operatorCode);
                evt.put("message", errorMsg);
                SkyeyeMonitor.reportOperatorFailure(evt);
                reportBindResult(false, startTime);
            }
        });
    }

    /**
     * 上报绑定手机号失败
     */
    public final void reportBindError(ApiException e) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 2894231)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 2894231);
            return;
        }
        // Error monitoring that is separate from the Analytics duration event in reportBindResult.
        SkyeyeMonitor.reportError(e);
    }

    public final void requestBindMobile(String ticket, String code, String sessionId, String extraSessionCode) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ticket, code, sessionId, extraSessionCode}, this, changeQuickRedirect, 4732069)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ticket, code, sessionId, extraSessionCode}, this, changeQuickRedirect, 4732069);
            return;
        }
        final FragmentActivity activity = getActivity();

        PhoneOperator phoneOperator = PluginManager.getInstance().getPhoneOperator();
        // If the fragment is detached or no operator plugin exists, the method returns silently,
        // with no dialog and no report.
        if (activity == null || phoneOperator == null) {
            return;
        }
        // loginType comes from getLoginType, appId from the plugin and accessCode from the token.
        // sessionId and extraCode are only set when they are non-empty, so empty values are left
        // out of op.toParams().
        OperatorRequest op = new OperatorRequest();
        op.loginType = ParamFactory.of(getLoginType());
        op.appId = ParamFactory.of(phoneOperator.getAppId());
        op.accessCode = ParamFactory.of(code);
        if (!TextUtils.isEmpty(sessionId)) {
            op.sessionId = ParamFactory.of(sessionId);
        }
        if (!TextUtils.isEmpty(extraSessionCode)) {
            op.extraCode = ParamFactory.of(extraSessionCode);
        }

        // The operator parameters are sent together with the shared source and extra parameters
        // and the current ticket.
        Call<YodaResult> resultCall = PageDataManager.getApi().bindGetMobile(op.toParams(), PageDataManager.getSourceParam(), PageDataManager.getExtraParam(), ticket);
        NetworkRequest.create().setCall(resultCall)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setCallback(new PassportBaseCallback<YodaResult>() {

                    @Override
                    public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                        // Only a successful response with a body continues the flow. Any other
                        // response ends the attempt inside this callback without user feedback.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            handleYodaResult(activity, response.body());
                            SkyeyeMonitor.reportSuccess(null);
                        }
                    }

                    @Override
                    public void onApiFailure(Call<YodaResult> call, @NonNull ApiException error) {
                        // Network and IO errors are recognised by comparing the message with two
                        // resource strings. They get a toast and an error report, while every
                        // other error shows the fallback dialog.
                        if (TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_network_error))
                                || TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_tips_io_error))) {
                            ToastUtils.show(BindPhoneOperatorFragment.this, activity,
                                    Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
                            reportBindError(error);
                        } else {
                            showOtherPhoneDialog(getActivity(), Utils.getContextString(getContext(), R.string.passport_bind_phone_error_dialog_message));
                            // Resumable errors go to LogOnlyErrorResumeHandler and are reported as
                            // resume errors. Other errors are reported as ordinary bind errors.
                            if (ApiExceptionHelper.isResumable(error)) {
                                new LogOnlyErrorResumeHandler<>(activity).handle(error, activity);
                                SkyeyeMonitor.reportResumeError(error, loginType);
                            } else {
                                reportBindError(error);
                            }
                        }
                    }
                }).send();
    }

    public final void handleYodaResult(final FragmentActivity activity, final YodaResult yodaResult) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{activity, yodaResult}, this, changeQuickRedirect, 11788022)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{activity, yodaResult}, this, changeQuickRedirect, 11788022);
            return;
        }
        if (activity == null || yodaResult == null) {
            return;
        }
        // The response must carry "isSignUp" as a Boolean. A missing value fails when it is
        // unboxed, before any request is built.
        boolean isSignUp = (boolean) yodaResult.getValue("isSignUp");
        String ticket = (String) yodaResult.getValue("ticket");
        PassportRequester requester = PassportServices.getInstance()
                .getRequester(ServiceType.TYPE_BIND_MOBILE_LOGIN);
        requester.setActivity(activity);
        BindRequest bindRequest = new BindRequest();
        // Sign-up selects type 3 and success mode 3, and any other case selects type 2 and success
        // mode 0. For example, isSignUp true gives type 3, BindSuccessCallback mode 3 and the
        // tracker label "signup".
        bindRequest.type = isSignUp ? 3 : 2;
        // The mobile field is an empty Mobile; the binding is identified by the ticket taken from
        // this response, not by the one held by the fragment.
        bindRequest.mobile = ParamFactory.of(new Mobile("", ""));
        bindRequest.addParam("ticket", ParamFactory.of(ticket));
        requester.setParams(bindRequest);

        // Page and login type are attached only when the requester is an OperatorRequester.
        if (requester instanceof OperatorRequester) {
            OperatorRequester operatorRequester = (OperatorRequester) requester;
            operatorRequester.setCurrentPage(currentPage);
            operatorRequester.setLoginType(loginType);
        }
        // Runs for every result passed to the converter. It records result 3 in the login flow,
        // reports the operator result with the error code (or -999 when the error is null), and
        // always sets the login state to false before showing feedback.
        requester.setErrorConverter(new ErrorConverter() {
            @Override
            public boolean handleError(ApiException error, boolean success) {
                LoginFlowHelper.getInstance().recordResult(activity, currentPage, loginType, 3);
                PassportTracker.getInstance().reportOperatorResult(activity, loginType, isSignUp ? "signup" : "login", error != null ? error.code : -999);
                // The unbound one-key monitor ignores resumable errors and codes 401 to 405.
                if (error != null && !ApiExceptionHelper.isResumable(error) &&
                        !Arrays.asList(401, 402, 403, 404, 405).contains(error.code)) {
                    UnbindedOneKeyMonitor.setLoginType(loginType);
                    UnbindedOneKeyMonitor.report(error);
                }
                PassportTracker.getInstance().reportLoginResult(activity, error == null ? -999 : error.code, loginType, isSignUp ? "signup" : "login");
                // A failure report is skipped for 101157, 101055, silent codes and 401 to 405. For
                // example, code 101055 still reaches reportLoginResult above but not
                // reportLoginFailure.
                if (error != null && (
                        error.code != 101157
                                && !ApiExceptionHelper.isSilentCode(error.code)
                                && !Arrays.asList(401, 402, 403, 404, 405).contains(error.code)
                                && error.code != 101055
                )) {
                    PassportTracker.getInstance().reportLoginFailure(activity, loginType, isSignUp ? "signup" : "login", error.code);
                }
                LoginStateUtils.setLoginState(false);
                // The same network and IO message check used in requestBindMobile applies here. A
                // null error is not a network case, so it falls through to the dialog.
                if (error != null && (TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_network_error))
                        || TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_tips_io_error)))) {
                    ToastUtils.show(BindPhoneOperatorFragment.this, activity,
                            Utils.getContextString(BindPhoneOperatorFragment.this.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
                } else {
                    showOtherPhoneDialog(getActivity(), Utils.getContextString(getContext(), R.string.passport_bind_phone_error_dialog_message));
                }
                return false;
            }
        });
        // resultCallback is inherited from the base fragment and is shared with the other bind
        // screens built on it.
        requester.setResultCallback(resultCallback);
        requester.setSuccessCallback(new BindSuccessCallback(activity, isSignUp ? 3 : 0, loginType, currentPage));
        requester.send();
    }

    public final void reportBindResult(boolean result, long startTime) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 5896476)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 5896476);
            return;
        }
        // When reporting is disabled globally, no duration event is sent.
        if (ReportSwitch.isDisabled()) {
            return;
        }
        // Duration is in milliseconds. For example, startTime 1000 and a current time of 1750 give
        // time 750.
        long duration = System.currentTimeMillis() - startTime;
        Map<String, Object> rn = new HashMap<>();
        rn.put("time", duration);
        rn.put("result", result ? 1 : 0);
        rn.put("operator_type", operatorType);
        // Both branches send the same event and page ids and differ only in result and status.
        if (result) {
            rn.put("status", Utils.getString(R.string.passport_return_success));
            Analytics.reportEvent(this, "b_group_hgkr5eoe_mv", "c_lfb1eao8",
                    rn);
        } else {
            rn.put("status", Utils.getString(R.string.passport_return_fail));
            Analytics.reportEvent(this, "b_group_hgkr5eoe_mv", "c_lfb1eao8",
                    rn);
        }
    }

    public final void showOtherPhoneDialog(FragmentActivity activity, final String message) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{activity, message}, this, changeQuickRedirect, 921266)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{activity, message}, this, changeQuickRedirect, 921266);
            return;
        }
        // A null activity or an empty message produces no dialog and no dialog-show report.
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        int layoutId = com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.passport_fragment_privacy_agreement_dialog);
        final String cancelText = Utils.getString(R.string.passport_reopen_cancel);
        final String agreeText = Utils.getString(R.string.passport_bind_phone_error_dialog_agree_btn);
        // The positive button reports its label and opens the dynamic bind page. The negative
        // button only reports its label, and the user stays on this screen.
        ConfirmDialog confirmDialog = ConfirmDialog.Builder2.newBuilder()
                .setMessage(message)
                .setPositiveText(agreeText)
                .setNegativeText(cancelText)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportTracker.getInstance().reportDialogClick(getContext(),
                                BaseBindPhoneFragment.getLoginTypeName(loginType), agreeText);
                        openBindDynamicPage();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportTracker.getInstance().reportDialogClick(getContext(),
                                BaseBindPhoneFragment.getLoginTypeName(loginType), cancelText);
                    }
                })
                .setStyle(2)
                .setLayoutId(layoutId)
                .setUseCustomLayout(true)
                .build();
        // The dialog cannot be dismissed without a button press, so every dismissal passes through
        // one of the two reported listeners.
        confirmDialog.setDialogCancelable(false);
        confirmDialog.showDialog(activity.getSupportFragmentManager(), "bindOtherPhoneDialog");
        PassportTracker.getInstance().reportDialogShow(getContext(), BaseBindPhoneFragment.getLoginTypeName(loginType));
    }

    /**
     * Maps an operator type to the code used by the privacy and terms helpers: null gives "-999",
     * "0", "1" and "2" give the three fixed codes, and anything else gives an empty string. The
     * null check is needed because switching on a null String throws NullPointerException.
     */
    public String getOperatorCode(final String operatorType) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{operatorType}, this, changeQuickRedirect, 8261084)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{operatorType}, this, changeQuickRedirect, 8261084);
        }
        String operatorCode;
        if (operatorType == null) {
            return "-999";
        }
        switch (operatorType) {
            case "0"://中国电信
                operatorCode = "china_tele";
                break;
            case "1"://中国移动
                operatorCode = "china_mobile";
                break;
            case "2"://中国联通
                operatorCode = "china_unicom";
                break;
            default:
                operatorCode = "";
                break;
        }
        return operatorCode;
    }

    @Override
    public int getLayoutId() {
        // The layout id is passed through PaladinFacade.recordResult before it is returned.
        return com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.passport_fragment_bindphone_operator);
    }

    @Override
    public void onResume() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1422731)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1422731);
            return;
        }
        super.onResume();
        // A page view is reported on every resume, not only the first one.
        PassportTracker.getInstance().reportPageView(BaseBindPhoneFragment.getLoginTypeName(loginType), "c_group_aug4qpbz");
    }

    /**
     * Converts the tracker's last login type into the value sent as op.loginType: 0 becomes 2, 2
     * becomes 4, and every other value becomes 1.
     */
    public final int getLoginType() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9613032)) {
            return (Integer) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9613032);
        }
        int lastType;
        switch (PassportTracker.getInstance().getLastLoginType()) {
            case 0:
                lastType = 2;
                break;
            case 2:
                lastType = 4;
                break;
            default:
                lastType = 1;
                break;
        }

        return lastType;
    }

    public void initPrivacyListener() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10541565)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10541565);
            return;
        }
        privacyListener = new PrivacyListener() {
            @Override
            public void onToggle(View checkableView) {
                // The state is read before any change so that the toggle flips the current value.
                final boolean isChecked = agreeCheckBox != null && agreeCheckBox.isChecked();
                // A tap that comes from a CompoundButton has already toggled itself, so flipping
                // it again would undo the user's tap.
                if (checkableView instanceof CompoundButton) {
                    return;
                }
                setAgreeChecked(agreeCheckBox, !isChecked);
                // The checkbox was changed from code, so a click event is sent to keep
                // accessibility services in step.
                agreeCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }

            @Override
            public void onAgree(@NonNull String type) {
                if (agreeCheckBox != null) {
                    setAgreeChecked(agreeCheckBox, true);
                }
                fetchOperatorInfo();
            }
        };
    }
}
