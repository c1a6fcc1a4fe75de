/*
 * Runs the phone-number entry step of phone binding. A mobile input view feeds a button that sends
 * the ticket, the typed number and the country code to the dynamic-verify node. Tapping the
 * country code opens a web page and registers a local "country_info" broadcast receiver the first
 * time only. The result comes back through onCountryDataReceived, which onDestroy stops by
 * unregistering the receiver. Tracking events go out for the first input, for clicks and for each
 * page view.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.pojo.CountryData;
import com.meituan.passport.utils.BundleBuilder;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportMobileInputViewV2;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneMobileIndexFragment extends BaseBindPhoneFragment {
    /**
     * Created on the first country-code tap and kept so onDestroy can unregister it; null means no
     * receiver is registered.
     */
    public BasePassportFragment.CountryInfoBroadcastReceiver countryInfoReceiver;
    public PassportMobileInputViewV2 mobileInputView;

    // Only the first non-empty input is reported
    public boolean autoCheckEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_bindphone_dynamic;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        PassportButton getDynamicBtn = view.findViewById(R.id.bind_phone_get_dynamic_btn);

        getDynamicBtn.setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                // Number and country code are read from the view at click time, so whatever is
                // shown then is passed on; ticket, loginType and currentPage come from the base
                // fragment.
                Bundle bundle = new BundleBuilder().setTicket(ticket).setPhoneNumber(mobileInputView.getParam().number).setCountryCode(mobileInputView.getParam().countryCode).build();
                bundle.putString("loginType", loginType);
                bundle.putString("currentPage", currentPage);
                Utils.navigateToNode(getActivity(), BindNode.BindDynamicVerify.getNodeName(), bundle);
                PassportTracker.getInstance().trackGetCodeClick(getContext(), getLoginTypeName(loginType));
                LoginReporter.reportOauthBindPhoneBtnClick(loginType, "短信绑定输入手机号", "获取验证码");

            }
        });
        mobileInputView = view.findViewById(R.id.bind_phone_input);
        textSizeMode = YodaSafeUtils.getTextSizeMode();
        // Only mode 1 enlarges hint, left text and edit text to 22; any other mode keeps the
        // layout's sizes.
        if(textSizeMode == 1){
            mobileInputView.setHintTextSize(22);
            mobileInputView.setLeftTextSize(22);
            mobileInputView.setEditTextSize(22);
        }
        mobileInputView.setEditTextInfo(loginType, "手机号", "短信绑定输入手机号");
        mobileInputView.setMobileInputTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty, such as after deleting everything, leaves the flag set. The
                // first non-empty text clears it, so later edits never report again.
                if (autoCheckEnabled  && !TextUtils.isEmpty(s)) {
                    autoCheckEnabled = false;

                    Map<String, Object> ydMap = new HashMap<>();
                    ydMap.put("login_type", getLoginTypeName(loginType));
                    PassportTracker.getInstance().trackMobileInput(getActivity(), ydMap);
                }
            }
        });
        mobileInputView.setContryCodeClickListener(v -> reportCountryCodeClick(v));
        mobileInputView.setCountryCodeChooseListener(new PassportMobileInputViewV2.OnCountryCodeClickListener() {
            @Override
            public void onCountryCodeClick(View v) {
                // 选择国家和地区
                if (countryInfoReceiver == null && getContext() != null) {
                    // The null check keeps repeated taps from registering a second receiver; with
                    // no context nothing is registered, but the page is still opened.
                    IntentFilter filter = new IntentFilter("country_info");
                    countryInfoReceiver = new BasePassportFragment.CountryInfoBroadcastReceiver(BindPhoneMobileIndexFragment.this);
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(countryInfoReceiver, filter);
                }
                Map<String, String> params = new HashMap<>();
                // The class name sent as "from" is what onCountryDataReceived compares against, so
                // results meant for other pages are ignored.
                params.put("from", BindPhoneMobileIndexFragment.this.getClass().getName());
                params.put("noTitleBar", "true");
                Utils.openUrl(getContext(), getString(R.string.passport_choose_country_code_url), params);
                LoginReporter.reportChooseCountryCode(loginType, 0);

            }
        });
        mobileInputView.requestInputFocus();

        // Pre-fills the code and number held by the base fragment, so the view starts with any
        // values already known.
        mobileInputView.setMobile(countryCode, phoneNumber);
        getDynamicBtn.d(mobileInputView);
    }

    @Override
    public void onCountryDataReceived(CountryData countryData) {
        super.onCountryDataReceived(countryData);
        if (countryData == null) {
            return;
        }
        // For example, a result whose from is this class name passes, while one from another
        // fragment returns here with the view unchanged.
        if (TextUtils.equals(countryData.getFrom(), getClass().getName())) {
            String code = countryData.getCode();
            countryData.getName();
            // Replaces only the country code and keeps the number the user has already typed.
            mobileInputView.setMobile(code, mobileInputView.getPhoneNumber());
            LoginReporter.reportChooseCountryCode(loginType, 1);

        }
    }

    private void reportCountryCodeClick(View v) {
        PassportTracker.getInstance().trackClick(this, "c_edycunb");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        // Without a context the receiver cannot be unregistered, so the field is only cleared
        // after a successful unregister.
        if (countryInfoReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(countryInfoReceiver);
            countryInfoReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            // The status text is set only when the host is BindPhoneActivity, through a static
            // call rather than the activity instance.
            BindPhoneActivity.setBindStatus("输入手机号绑定");
        }

        PassportTracker.getInstance().trackPageView(BaseBindPhoneFragment.getLoginTypeName(loginType), "c_group_dgqohdu0");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops, so it does not stay open over the next
        // screen.
        Utils.hideKeyboard(this);
    }
}
