/*
 * A dialog fragment that starts SSO login as soon as it is created and forwards the result to its
 * SsoCallback. onCreate builds a LoginManager from the configuration in SdkConfigHolder and starts
 * login with request code 10000. onActivityResult accepts only that code with RESULT_OK, reads
 * "ssoid" from the "login_result" JSON, reports success or cancel, and then dismisses itself. The
 * callback has to be set through setCallback before the result arrives; otherwise the result is
 * dropped.
 */
package com.meituan.epassport.base.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.network.EnvironmentConfig;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.ServerEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoLoginActivity extends BaseDialogFragment {

    public SsoCallback callback2;

    public LoginManager ssoLogin;

    @Override
    public void showData(Object data) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSsoLogin();
        startSsoLogin();
    }

    public final void initSsoLogin() {
        // Only an environment value of 4 selects PROD; every other value selects TEST. The client
        // id is fixed.
        SsoConfig config = SdkConfigHolder.INSTANCE.getConfig();
        ssoLogin = new LoginManager.Builder()
                .setDebuggable(false)
                .setTitle(config.getSsoTitle())
                .setClientId("fe.epassport")
                .setHostAppId(config.getSsoHostAppId())
                .setEnvironment(EnvironmentConfig.INSTANCE.getEnvironment() == 4 ? ServerEnvironment.PROD : ServerEnvironment.TEST)
                .build(getContext());
    }

    public final void startSsoLogin() {
        // This request code has to match the 10000 checked in onActivityResult.
        ssoLogin.startLogin(getActivity(), null, null, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrivacyAopHelper.enterActivityResult();
        // Any other request code, or a result other than RESULT_OK, calls neither onSsoSuccess nor
        // onSsoCancel, but the dialog is still dismissed below.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String jsonString = data.getStringExtra("login_result");
            String ssoId = "";
            boolean success = false;
            try {
                // A result that is not a JSON object, or that lacks "ssoid", throws JSONException,
                // so success stays false and the callback receives onSsoCancel.
                JSONObject json = new JSONObject(jsonString);
                ssoId = json.getString("ssoid");
                success = true;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (callback2 != null) {
                if (success) {
                    callback2.onSsoSuccess(ssoId);
                } else {
                    callback2.onSsoCancel();
                }
            }
        }
        // Dismissing with state loss allowed avoids an exception when the result arrives after the
        // host's state has been saved.
        dismissAllowingStateLoss();
        PrivacyAopHelper.exitActivityResult();
    }

    public void setCallback(SsoCallback callback) {
        this.callback2 = callback;
    }

}
