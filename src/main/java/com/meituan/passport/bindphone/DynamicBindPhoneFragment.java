/*
 * Runs the SMS verification step of phone binding. When the views are built, it either sends a
 * fresh SMS code or restores the last action and request code from static fields, depending on the
 * timer state for this area code. A successful SMS response copies the action and request code
 * into both bindRequest and the static fields, then starts the timer. Timer callbacks then switch
 * the send button between retry and send states. Once the six-digit code is complete, the bind
 * request is sent. initViews calls smsService directly, so getSmsService must already have built
 * it through initData.
 */
package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.UserCenter;
import com.meituan.passport.PassportServices;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ParamFactory;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelReporter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.service.PassportRequester;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.SendCodeTimer;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.common.utils.NumberUtils;

public class DynamicBindPhoneFragment extends BaseBindPhoneFragment implements SendCodeTimer.CountdownListener {

    /**
     * Static, so the value outlives this fragment instance and a recreated fragment can reuse it;
     * initViews reads it back when no new SMS is sent.
     */
    public static int smsAction = 0;
    /**
     * Static for the same reason as smsAction; an empty value forces initViews to send a new SMS
     * instead of restoring.
     */
    public static String requestCodeValue = "";

    public PassportRequester<MobileParams, SmsResult> smsService;
    public TextButton sendButton;
    public TextView phoneTextView;

    public DynamicBindPhoneFragment() {
    }

    /**
     * Clears the static SMS state so the next initViews sends a fresh code rather than restoring a
     * stale one.
     */
    public static void resetSmsState() {
        smsAction = 0;
        requestCodeValue = "";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Builds smsService here because initViews calls smsService.send() without a null check.
        getSmsService();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        sendButton = view.findViewById(R.id.send_code_and_time_btn);
        sendButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                PassportTracker.getInstance().reportSendCodeClick(getContext(),
                        BaseBindPhoneFragment.getLoginTypeName(loginType));
                // Clears any earlier error text before resending, so a failure from a previous
                // request is not left on screen.
                errorView.setText("");
                sendButton.setText(R.string.passport_bindmobile_message_send);
                smsService.send();
            }
        });
        verificationView = (VerificationFrameView) view.findViewById(R.id.input_dynamic_code);
        verificationView.init(loginType, "", "");
        verificationView.setVerifyListener(verifyListener);
        verificationView.addInputListener(new PassportEditText.InputListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BindPhoneActivity) {
                    // An empty field after deletion leaves the activity's retain flag unchanged;
                    // only non-empty input sets it to false.
                    if (!TextUtils.isEmpty(editable)) {
                        ((BindPhoneActivity) activity).setRetainDynamic(false);
                    }
                }
            }
        });
        // Six digits are expected, and onInputComplete depends on this length to decide when to
        // send the bind request.
        verificationView.setLength(6);
        errorView = (TextView) view.findViewById(R.id.passport_error_tips);
        phoneTextView = (TextView) view.findViewById(R.id.phone_number);
        // The timer key includes the area code, so each area code has its own timer state; for
        // example, "86" gives "BIND_PHONE_86".
        requestId = "BIND_PHONE_" + areaCode;
        verifyHelper = new SendCodeTimer(areaCode, this);
        // 计时器空闲、可以重新发送或没有保存的请求码时重新发送短信，否则恢复上次的请求码
        if (verifyHelper.isIdle(requestId) || verifyHelper.canSendCode(requestId) || TextUtils.isEmpty(requestCodeValue)) {
            verifyHelper.resetTimer(requestId);
            smsAction = 0;
            requestCodeValue = "";
            errorView.setText("");
            smsService.send();
        } else {
            // Restores the saved action and request code into bindRequest so the user can verify a
            // code sent earlier without requesting a new SMS.
            bindRequest.action = smsAction;
            bindRequest.requestCode = ParamFactory.of(requestCodeValue);
            startCountdown();
            phoneTextView.setText(Utils.formatString(getContext(),
                    R.string.passport_sms_will_send_to_mobile,
                    getPhoneDisplayText()));
            verificationView.onCodeRestored();
        }
        // Sets up the phone number view only when the display text is non-empty.
        if (!TextUtils.isEmpty(getPhoneDisplayText())) {
            initPhoneNumberView(phoneTextView, loginType, "");
        }
    }

    public String getPhoneDisplayText() {
        // Joins the area code and the mobile number, formatted for that area, with a space between
        // them. The numeric area code comes from NumberUtils.parseInt with 86 passed as its
        // default.
        return areaCode + " "
                + PassportServices.getInstance().getPhoneFormatter(NumberUtils.parseInt(areaCode, 86)).format(mobileNumber);
    }

    /**
     * Builds the requester only on the first call and reuses it afterwards. Its params carry the
     * mobile, ticket and loginType that exist at that moment, so later changes to those fields are
     * not sent.
     */
    public final PassportRequester getSmsService() {
        if (null == smsService) {
            smsService = PassportServices.getInstance().getService(ServiceType.TYPE_BP_SEND_SMS_CODE);
            smsService.bindFragment(this);
            MobileParams param = new MobileParams();
            param.type = ServiceType.TYPE_BP_SEND_SMS_CODE;
            param.mobile = ParamFactory.of(new Mobile(areaCode, mobileNumber));
            param.addParam("ticket", ParamFactory.of(ticket));
            param.addParam("loginType", ParamFactory.of(loginType));
            smsService.setParams(param);
            smsService.setSuccessCallback(smsResultCallback);
            smsService.setErrorCallback(new ErrorConverter() {
                @Override
                public boolean onError(ApiException t, boolean isRestRequest) {
                    // Still shows the "will send to" phone text on failure so the target number
                    // stays visible next to the error message.
                    phoneTextView.setText(Utils.formatString(getContext(),
                            R.string.passport_sms_will_send_to_mobile,
                            getPhoneDisplayText()));
                    if (t != null) {
                        errorView.setText(t.getMessage());
                    }
                    BabelReporter.report("三方绑定获取短信失败");
                    return false;
                }
            });
        }
        return smsService;
    }

    public final void startCountdown() {
        verifyHelper.startTimer(requestId);
    }

    /**
     * On success, stores the returned action and request code in bindRequest, which the later bind
     * call uses, and in the static fields, so a recreated fragment can restore them.
     */
    public ResponseConverter<SmsResult> smsResultCallback = new ResponseConverter<SmsResult>() {
        @Override
        public void onSuccess(SmsResult result) {
            phoneTextView.setText(Utils.formatString(getContext(),
                    R.string.passport_sms_will_send_to_mobile,
                    getPhoneDisplayText()));
            verificationView.requestFocus();
            smsAction = result.action;
            bindRequest.action = result.action;
            bindRequest.requestCode = ParamFactory.of(result.requestCode);
            requestCodeValue = result.requestCode;
            startCountdown();
            verificationView.onCodeSent();
        }
    };


    /**
     * seconds above 59 puts the button back into the clickable send state. Any lower value, for
     * example 30, shows the retry text formatted with 30 and makes the button unclickable.
     */
    @Override
    public void onTick(int seconds) {
        if (isAdded()) {
            if (seconds > 59) {
                sendButton.setText(R.string.passport_bindmobile_message_send);
                sendButton.setClickable(true);
                sendButton.setTextColor(ColorUtils.parseColor("", -16777216));
            } else {
                String retryText = String.format(Utils.getString(R.string.passport_bindmobile_retry_delay_certain_seconds), seconds);
                sendButton.setText(retryText);
                sendButton.setClickable(false);

                sendButton.setTextColor(ColorUtils.parseColor("", -16777216));
            }
        }
    }

    @Override
    public void onFinish() {
        if (isAdded()) {
            sendButton.setText(R.string.passport_bindmobile_message_send);
            sendButton.setTextColor(ColorUtils.parseColor("", -16777216));
            sendButton.setClickable(true);
            // Once the timer ends and the button is clickable again, startCountdown on the helper
            // is called with this fragment's requestId.
            verifyHelper.startCountdown(requestId);
        }
    }

    /**
     * Fires once the code reaches its set length; it hides the keyboard first, then sends the bind
     * request built from the entered code.
     */
    public VerificationFrameView.VerifyListener verifyListener = new VerificationFrameView.VerifyListener() {
        @Override
        public void onInputComplete() {
            Utils.hideKeyboard(DynamicBindPhoneFragment.this);
            prepareBindService(verificationView.getParam()).send();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        verifyHelper.cancelTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_dynamic_code_input_bindphone;
    }

    /**
     * Does nothing when bindRequest or sms is null. Unlike smsResultCallback, it updates only
     * bindRequest and leaves the static restore fields unchanged.
     */
    public void applySmsRequestCode(SmsRequestCode sms) {
        if (bindRequest != null && sms != null) {
            bindRequest.action = sms.action;
            bindRequest.requestCode = ParamFactory.of(sms.value);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportTracker.getInstance().reportPageView(
                BaseBindPhoneFragment.getLoginTypeName(loginType), "");
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.hideKeyboard(this);
        // Calls the timer's startCountdown and then resetTimer only while the user center reports
        // a login; otherwise the timer state for requestId is left as it is.
        if (UserCenter.getInstance(AppContextHolder.getContext()).isLogin()) {
            verifyHelper.startCountdown(requestId);
            verifyHelper.resetTimer(requestId);
        }
    }

}
