/*
 * Drives the bind-phone step of a third-party login (login types "weixin" and "tencent") and is
 * meant to be subclassed. initVariables copies the area code, mobile number, ticket, loginType and
 * currentPage from the arguments and creates bindRequest. It must run before prepareBindService or
 * getConfirmType, because both read bindRequest and would throw a NullPointerException on null.
 * prepareBindService builds the requester once and wires three callbacks built in the constructor:
 * loginCallback completes the login and closes or confirms; errorHandler writes failures into
 * errorView; resultCallback returns headings to the calling activity.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.PassportServices;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.UnbindedLoginMonitor;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.PhoneBindRequest;
import com.meituan.passport.service.PassportBindService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.service.PassportRequester;
import com.meituan.passport.utils.BundleArguments;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.passport.utils.SendCodeTimer;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class BaseBindPhoneFragment extends BasePassportFragment {
    /**
     * When a patch is registered here, PatchProxy runs it in place of each method body below, and
     * that body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * areaCode, mobileNumber and ticket are read into bindRequest only on the first
     * prepareBindService call, so changing them afterwards has no effect on the request.
     */
    public String areaCode;

    public String mobileNumber;

    public String ticket;

    /**
     * Neither view is assigned in this class, yet errorHandler dereferences both, so a subclass
     * must set them before any request can fail.
     */
    public TextView errorView;
    public VerificationFrameView verificationView;

    public String loginType;

    public String currentPage;

    public PassportRequester<PhoneBindRequest, User> bindService;

    public PhoneBindRequest bindRequest;

    public ResponseConverter<User> loginCallback;

    /**
     * Maps a login type to its display label: "weixin" gives 微信 and "tencent" gives QQ. Null,
     * empty or any other value gives "". The label feeds the subtitle text and the tracking
     * labels.
     */
    public static String getLoginTypeName(String loginType) {
        if (PatchProxy.isSupport(new Object[]{loginType}, null, changeQuickRedirect, 9413929)) {
            return (String) PatchProxy.accessDispatch(new Object[]{loginType}, null, changeQuickRedirect, 9413929);
        }
        if (TextUtils.isEmpty(loginType)) {
            return "";
        }

        switch (loginType) {
            case "weixin":
                return "微信";
            case "tencent":
                return "QQ";
        }
        return "";
    }

    public ErrorConverter errorHandler;

    /**
     * verifyHelper is dereferenced on every successful bind, so a subclass must assign it before
     * prepareBindService is used.
     */
    public SendCodeTimer verifyHelper;

    public String requestId;

    public int countdownSeconds;

    public ResponseConverter resultCallback;

    /**
     * The callbacks are built here so they exist before prepareBindService registers them. They
     * read loginType and the views at call time, not at construction.
     */
    public BaseBindPhoneFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5511693)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5511693);
            return;
        }
        loginCallback = new ResponseConverter<User>() {
            @Override
            public void onSuccess(User user) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The countdown starts first and is keyed by requestId. Only then is the login
                // recorded.
                verifyHelper.startCountdown(requestId);
                // Only "weixin" passes 600. Every other type, including "tencent" and null, passes
                // 700.
                if (TextUtils.equals(loginType, "weixin")) {
                    UserCenter.getInstance(AppContextHolder.getContext()).loginSuccess(user, 600);
                } else {
                    UserCenter.getInstance(AppContextHolder.getContext()).loginSuccess(user, 700);
                }
                UnbindedLoginMonitor.reportSuccess(loginType);
                LoginStateUtils.setLoggedIn(true);
                activity.setResult(Activity.RESULT_OK);
                // A confirm value of 1 or 2 shows the matching tip in a dialog that finishes the
                // activity later. Any other value finishes at once, including the 0 returned when
                // the param is missing or unparsable. Example: "2" selects
                // passport_bind_confirm_type_2_tip.
                switch (getConfirmType()) {
                    case 1:
                        String result = Utils.getString(R.string.passport_bind_confirm_type_1_tip);
                        showBindSuccessDialog(activity, result);
                        break;
                    case 2:
                        String rest = Utils.getString(R.string.passport_bind_confirm_type_2_tip);
                        showBindSuccessDialog(activity, rest);
                        break;
                    default:
                        activity.finish();
                }
            }
        };
        errorHandler = new ErrorConverter() {
            @Override
            public boolean onError(ApiException apiException, boolean consumed) {
                // When an earlier converter already consumed the error, this returns true and
                // leaves the views untouched.
                if (consumed) {
                    return true;
                }
                errorView.setVisibility(View.VISIBLE);
                // Codes 121008 and 121019 clear the entered code and show local strings for a
                // wrong code and a timed-out code. Any other code shows the server message as is.
                // Both paths return false.
                if (apiException.code == 121008 || apiException.code == 121019) {
                    verificationView.reset();
                    errorView.setText(apiException.code == 121008 ? R.string.passport_sms_code_error : R.string.passport_sms_code_timeout);
                } else {
                    errorView.setText(apiException.getMessage());
                }
                return false;
            }
        };
        resultCallback = new ResponseConverter<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> param) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                // A null map still yields RESULT_OK, just without extras. A missing key puts a
                // null extra: "maintitle" becomes "heading" and "subtitle" becomes "subheading".
                if (param != null) {
                    intent.putExtra("heading", param.get("maintitle"));
                    intent.putExtra("subheading", param.get("subtitle"));
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        };
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4698897)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4698897);
            return;
        }
        // Without arguments the five fields stay null, but a request is still created.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            BundleArguments arguments = new BundleArguments(bundle);
            this.areaCode = arguments.getAreaCode();
            this.mobileNumber = arguments.getMobileNumber();
            this.ticket = arguments.getTicket();
            this.loginType = bundle.getString("loginType");
            currentPage = bundle.getString("currentPage");
        }
        // Each call replaces bindRequest. A requester already built by prepareBindService keeps
        // the object it was given.
        bindRequest = new PhoneBindRequest();
        bindRequest.serviceType = ServiceType.TYPE_BIND_PHONE;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6873101)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6873101);
            return;
        }
        TextView subtitle = (TextView) view.findViewById(R.id.passport_bind_phone_subtitle_real);
        if (subtitle != null) {
            // The login type label fills the subtitle format. An unknown type inserts an empty
            // string.
            String subStr = String.format(Utils.getString(R.string.passport_bind_phone_subtitle), getLoginTypeName(loginType));
            subtitle.setText(subStr);
        }
    }

    /**
     * Reads the "confirm" param of bindRequest as an integer and defaults to 0.
     */
    public int getConfirmType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13114390)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13114390);
        }
        int type = 0;
        String extraType = null;
        ClickAction3<String> extraParam = bindRequest.getParam("confirm");
        if (extraParam != null) {
            extraType = extraParam.getValue();
        }
        if (!TextUtils.isEmpty(extraType)) {
            // A non-numeric value such as "abc" is logged and leaves type at 0.
            try {
                type = Integer.parseInt(extraType);
            } catch (Exception e1) {
                LogUtils2.logException(e1);
            }
        }
        return type;
    }

    @Override
    public void showPrivacyDialog(final String operatorType, String agreeMent, View.OnClickListener confirmListener) {
        if (PatchProxy.isSupport(new Object[]{operatorType, agreeMent, confirmListener}, this, changeQuickRedirect, 10444811)) {
            PatchProxy.accessDispatch(new Object[]{operatorType, agreeMent, confirmListener}, this, changeQuickRedirect, 10444811);
            return;
        }
        // Operator "0" selects the China Telecom terms, "1" China Mobile and "2" China Unicom.
        // Null or any other value falls back to the China Mobile text.
        boolean isChinaTelecom = TextUtils.equals(operatorType, "0");
        final int termRes;
        if (isChinaTelecom) {
            termRes = R.string.passport_bind_phone_china_telecom_term_agreed;
        } else if (TextUtils.equals(operatorType, "1")) {
            termRes = R.string.passport_bind_phone_china_mobile_term_agreed;
        } else if (TextUtils.equals(operatorType, "2")) {
            termRes = R.string.passport_bind_phone_china_unicom_term_agreed;
        } else {
            termRes = R.string.passport_bind_phone_china_mobile_term_agreed;
        }
        int iconRes = PaladinFacade.recordResult(R.layout.passport_fragment_privacy_agreement_dialog);
        String agreeText = getString(R.string.passport_agree_login);
        String ignoreText = getString(R.string.passport_reject_login);

        ConfirmDialog.Builder2 builder2 = ConfirmDialog.Builder2.create()
                .setMessageRes(termRes)
                .setNegativeText(ignoreText)
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reject action only records a tracking click. No other handling is
                        // attached here.
                        PassportTracker.getInstance().trackClick(getContext(), getLoginTypeName(loginType), "不同意");
                    }
                })
                .setPositiveText(agreeText)
                .setCancelable(true)
                .setIconRes(iconRes)
                .setPageName(LoginReporter.getFragmentPageName(operatorType, this));
        // With showOperatorSubtitle set, the raw operator type becomes the subtitle and the
        // checkbox is hidden.
        if (showOperatorSubtitle) {
            builder2.setSubtitle(operatorType)
                    .setHideCheckbox(true);
        }
        builder2.setTitle(getString(R.string.passport_privacy_dialog_title))
                .setStyle(4)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportTracker.getInstance().trackClick(getContext(), getLoginTypeName(loginType), "同意并登录");
                        // confirmListener may be null. The tracking click and the report with 1
                        // still happen, and the report comes after the listener runs.
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        LoginReporter.reportPrivacyDialog(loginType, 1, true);
                    }
                });
        ConfirmDialog dialog = builder2.build();
        dialog.setDialogCancelable(false);
        // The dialog goes on the child fragment manager under the tag "privacyDialog". It is
        // tracked as shown and reported with 0 right after.
        dialog.showDialog(getChildFragmentManager(), "privacyDialog");
        PassportTracker.getInstance().trackShow(getContext(), getLoginTypeName(loginType));
        LoginReporter.reportPrivacyDialog(loginType, 0, true);
    }

    public void showBindSuccessDialog(final Activity activity, String message) {
        if (PatchProxy.isSupport(new Object[]{activity, message}, this, changeQuickRedirect, 14845677)) {
            PatchProxy.accessDispatch(new Object[]{activity, message}, this, changeQuickRedirect, 14845677);
            return;
        }
        // On a finishing activity or an empty message nothing is shown. The activity is then also
        // not finished here, so callers relying on the dialog to close it get no close.
        if (activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        // The lambda registered with R.string.passport_bind_success forwards to
        // finishActivityOnConfirm, so acting on the dialog ends the activity.
        new AlertDialog.Builder(activity)
                .n(R.string.passport_bindmobile_tip)
                .h(message)
                .i(R.string.passport_bind_success, (dialog, which) -> finishActivityOnConfirm(activity, dialog, which)).q();
    }

    /**
     * Takes the dialog and which arguments to fit the dialog click callback shape, but only
     * finishes the activity.
     */
    public static void finishActivityOnConfirm(final Activity activity, final DialogInterface dialog, final int which) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog, new Integer(which)}, null, changeQuickRedirect, 10767375)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog, new Integer(which)}, null, changeQuickRedirect, 10767375);
            return;
        }
        activity.finish();
    }

    /**
     * Returns the requester for this fragment, building it on the first call and only updating the
     * channel afterwards.
     */
    public PassportRequester prepareBindService(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, 5109838)) {
            return (PassportRequester) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, 5109838);
        }
        // The first call fetches the service, attaches this fragment and fills the mobile, ticket
        // and forceLogin values, which are fixed from then on. It then hands over the request and
        // the three callbacks built in the constructor.
        if (bindService == null) {
            bindService = PassportServices.getInstance().getService(ServiceType.TYPE_BIND_PHONE);
            bindService.attachView(this);
            bindRequest.mobile = ClickAction3.of(new Mobile(areaCode, mobileNumber));
            bindRequest.putParam("ticket", ClickAction3.of(ticket));
            bindRequest.forceLogin = ClickAction3.of(Boolean.FALSE);
            bindService.setRequest(bindRequest);
            bindService.setSuccessCallback(loginCallback);
            bindService.setErrorConverter(errorHandler);
            bindService.setResultCallback(resultCallback);
            // Only a PassportBindService also receives currentPage and loginType. Other requesters
            // run without them.
            if (bindService instanceof PassportBindService) {
                ((PassportBindService) bindService).setCurrentPage(currentPage);
                ((PassportBindService) bindService).setLoginType(loginType);
            }
        }
        // The channel is overwritten on every call, so the shared request always carries the
        // latest channel passed in.
        bindRequest.channel = ClickAction3.of(channel);

        return bindService;
    }
}
