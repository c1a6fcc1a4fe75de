/*
 * Collects a phone number and country code and opens SmsCaptchaCodeActivity2 with them, the
 * account and a from value of 0. The country code starts from the saved "SSOCountryCode"
 * preference and is replaced and saved when CountryCodeActivity returns a pick under request code
 * 10. A login finished elsewhere comes back through startWithLoginResult. Both onCreate and
 * onNewIntent pass their intent to handleIntent. handleIntent parses the JSON, stores the TGC and
 * its cookie, notifies SsoRenewalNotifier and finishes with the rebuilt result.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.TgcManager;
import com.meituan.ssologin.utils.business.CookieHelper;
import com.meituan.ssologin.utils.business.SsoRenewalNotifier;
import com.meituan.ssologin.view.widget.LoginEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS login with SMS verification on: the user types only the phone number; the SMS code screen
 * sends the code to it and logs in by phone and code. A login finished on another screen comes
 * back here (startWithLoginResult / startForLoginSuccess) and is handed to the caller as the
 * "login_result" extra.
 */
public class VerifySMSAndPhoneActivity extends ThemedActivity {

    public TextView backBtn;
    public LoginEditText phoneEdit;
    public Button getCodeBtn;
    /**
     * Account given to start; null when a fresh instance is created by startWithLoginResult, since
     * that path puts no account extra.
     */
    public String accountName;

    public static void start(Activity context, String account) {
        Intent intent = new Intent(context, VerifySMSAndPhoneActivity.class);
        intent.putExtra("intent_key_account", account);
        context.startActivity(intent);
    }

    public static void startWithLoginResult(Activity context, String loginResult) {
        Intent intent = new Intent(context, VerifySMSAndPhoneActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes anything above an existing instance and hands it the
        // intent through onNewIntent instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This marker is what handleIntent checks; intents without it are ignored there.
        intent.putExtra("intent_key_back_from", "other_login_success");
        intent.putExtra("login_result", loginResult);
        context.startActivity(intent);
    }

    public static void startForLoginSuccess(Activity context, String loginResult) {
        startWithLoginResult(context, loginResult);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sms_and_phone);
        accountName = getIntent().getStringExtra("intent_key_account");
        backBtn = (TextView) findViewById(R.id.mBackBtn);
        phoneEdit = (LoginEditText) findViewById(R.id.mPhoneEdit);
        getCodeBtn = (Button) findViewById(R.id.mGetCodeBtn);
        // "86" is used when no code has been saved yet.
        phoneEdit.setCountryCode(SsoPreferences.getInstance().getString("SSOCountryCode", "86"));
        phoneEdit.setOnCountryCodeClickListener(new LoginEditText.OnCountryCodeClickListener() {
            @Override
            public void onCountryCodeClick() {
                // Request code 10 is the one onActivityResult matches.
                startActivityForResult(new Intent(VerifySMSAndPhoneActivity.this, CountryCodeActivity.class), 10);
            }
        });
        phoneEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows the field: enabled only while it holds text. Before the first
                // edit it keeps whatever state it started with.
                getCodeBtn.setEnabled(!TextUtils.isEmpty(phoneEdit.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifySMSAndPhoneActivity.this, SmsCaptchaCodeActivity2.class);
                intent.putExtra(SmsCaptchaCodeActivity2.phoneNumberKey, phoneEdit.getText());
                intent.putExtra(SmsCaptchaCodeActivity2.countryCodeKey, phoneEdit.getCountryCode());
                intent.putExtra(SmsCaptchaCodeActivity2.accountKey, accountName);
                intent.putExtra(SmsCaptchaCodeActivity2.fromKey, 0);
                startActivity(intent);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The creating intent goes through the same check, so a result that arrives by creating a
        // fresh instance is still processed.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With SINGLE_TOP the reused instance gets the new intent only here; getIntent would still
        // return the old one.
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        // Ordinary starts carry no marker and return here, leaving the screen as a phone-entry
        // form.
        if (intent == null || !"other_login_success".equals(intent.getStringExtra("intent_key_back_from"))) {
            return;
        }
        String loginData = intent.getStringExtra("login_result");
        // A marked intent with an empty result is ignored and the screen stays open.
        if (TextUtils.isEmpty(loginData)) {
            return;
        }
        try {
            JSONObject loginResult = new JSONObject(loginData);
            // The opt getters return defaults for missing keys ("" for strings, 0 for numbers), so
            // a partial JSON still completes the login. The raw JSON is passed along as
            // entireJson.
            processLoginSuccess(loginResult.optString("ssoid"), loginResult.optString(""),
                    loginResult.optInt("tgcCookieExpireTime"), loginResult.optString("tgcCookieName"),
                    loginResult.optString("account"), loginResult.optString("firstLoginType"),
                    loginResult.optLong("ssoIdExpireTime"), loginData);
        } catch (JSONException e) {
            // Malformed JSON is only logged; no result is set and the screen stays open.
            LogUtils2.logError(e);
        }
    }

    /** Keeps the TGC and its cookie, then hands the login result to the caller and closes. */
    public final void processLoginSuccess(String ssoid, String tgc, int tgcCookieExpireTime, String tgcCookieName,
            String account, String loginType, long expireTime, String entireJson) {
        TgcManager.getInstance().saveTgc(tgc);
        SsoPreferences.getInstance().putString2("key_tgc_cookie", tgcCookieName);
        try {
            // A cookie failure is logged and does not stop the result from being handed back.
            CookieHelper.getInstance().renewSsoidCookie(tgcCookieExpireTime, tgcCookieName, tgc);
        } catch (Throwable e) {
            LogUtils2.logError(e);
        }
        // A null account becomes "" and an empty login type becomes null. The app id comes from
        // the server config, not from the JSON.
        LoginResult loginData = new LoginResult(ssoid, ServerConfigHolder.getConfig().getAppId(), account == null ? "" : account,
                TextUtils.isEmpty(loginType) ? null : loginType, expireTime, entireJson);
        // Listeners and the caller both get this Gson form of LoginResult, not the JSON that came
        // in.
        String dataString = new Gson().toJson(loginData);
        SsoRenewalNotifier.getInstance().notifySsoidChanged(dataString);
        setResult(RESULT_OK, new Intent().putExtra("login_result", dataString));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. The saved pick becomes the starting
        // code on the next visit.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("country_code");
            SsoPreferences.getInstance().putString2("SSOCountryCode", code);
            phoneEdit.setCountryCode(code);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when the login pattern is 2 does backing out also report an expired session. The
        // on-screen back button calls finish directly and so skips this.
        if (2 == AppInfo.getInstance().getLoginPattern()) {
            SsoRenewalNotifier.getInstance().notifySessionExpired();
        }
    }
}
