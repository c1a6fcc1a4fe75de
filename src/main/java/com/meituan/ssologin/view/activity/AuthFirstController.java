/*
 * Routes an account's login to the verification step named by its first authentication factor, and
 * receives the LoginView callbacks of an AssistedAuthPresenter. handleAuthFactors stores the
 * phone, area code, account and factors in fields, normalizes the factor codes, then either starts
 * an activity or calls the presenter. Later callbacks read those fields, so handleAuthFactors must
 * run first. showLoginFailure opens a Yoda face confirmation and sends its codes back to the
 * presenter. On success, a JTLoginActivity host handles the response itself; any other host gets a
 * follow-up activity carrying the login data as JSON.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaBusinessConfig;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssistedAuthPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;

import java.util.List;

import org.json.JSONObject;

public class AuthFirstController implements LoginView {
    public AssistedAuthPresenter presenter;
    public FragmentActivity activity;

    public String phone;
    public String areaCode;
    public String account;
    public List<AuthFactor> factors;

    public AuthFirstController(FragmentActivity activity) {
        this.activity = activity;
        presenter = new AssistedAuthPresenter(this);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        LogUtils2.w("AuthFirstController", "设备认证登录成功");
        // A JTLoginActivity host gets the response with an empty second argument; otherwise the
        // data is built into JSON for DeviceTrustSuccessActivity, and any exception is only
        // logged.
        if (activity instanceof JTLoginActivity) {
            ((JTLoginActivity) activity).onLoginSuccess(response, "");
        } else {
            try {
                hideProgress();
                String longinData = LoginUtils.buildLoginDataJson(response.getData());
                DeviceTrustSuccessActivity.start(activity, longinData);
            } catch (Exception e) {
                LogUtils2.logException(e);
            }
        }
    }

    @Override
    public void onLoginResult(LoginResponse response) {
        LogUtils2.w(this, "yoda人脸登录成功");
        // Same split as onLoginSuccess, except that a non-JTLoginActivity host goes on to the
        // regular login activity through LoginUtils.
        if (activity instanceof JTLoginActivity) {
            ((JTLoginActivity) activity).onLoginSuccess(response, "");
        } else {
            try {
                hideProgress();
                String longinData = LoginUtils.buildLoginDataJson(response.getData());
                LoginUtils.startLoginActivity(activity, longinData);
            } catch (Exception e) {
                LogUtils2.logException(e);
            }
        }
    }

    @Override
    public void showAccountError(String url) {
        hideProgress();
        CommonWebViewActivity.launchWithBaseUrl(activity, url);
    }

    @Override
    public void showPasswordError(String url) {
        hideProgress();
        // The result-returning launch lets the host activity receive an outcome from the password
        // web page, unlike showAccountError.
        CommonWebViewActivity.launchForResult101(activity, url);
    }

    @Override
    public void showLoginFailure(final String data, final int type) {
        hideProgress();
        try {
            // Sets up the Yoda face UI: both the cancel and the error actions jump to the in-app
            // assist web page for the stored account, which is the text "null" if no account was
            // set.
            JSONObject customInfo = new JSONObject();
            try {
                customInfo.put("faceFaqShowFaqEntry", true);
                customInfo.put("faceFaqActionTitle", "人脸认证遇到问题");
                customInfo.put("faceFaqActionTitleColor", "#FE8C00");
                customInfo.put("cancelActionJumpURL",
                        "ssologin://login.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + account);
                customInfo.put("errorActionJumpURL",
                        "ssologin://login.example/jiaotu/commonweb?openinapp=1&type=assist&account=" + account);
                customInfo.put("errorActionTitle", "无法识别");
                customInfo.put("cancelActionTitle", "无法识别");
            } catch (Exception ex) {
                LogUtils2.logException(ex);
            }

            YodaResponseListener listener = new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    // Type 1 matches the value handleAuthFactors passes for "face"; any other
                    // type, such as 2 for "TrustedDevice", goes to device face verification.
                    if (type == 1) {
                        presenter.verifyFace(account, requestCode, responseCode, LogUtils2.getDeviceInfo(activity));
                    } else {
                        presenter.verifyDeviceFace(account, requestCode, responseCode, LogUtils2.getDeviceInfo(activity));
                    }
                    LogUtils2.w("AuthFirstController", "onYodaResponse:" + requestCode + "-" + responseCode + "&type=" + type);
                }

                @Override
                public void onCancel(String s) {
                    LogUtils2.w("AuthFirstController", "onCancel:" + s);
                }

                @Override
                public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                    LogUtils2.w("AuthFirstController", "onError:" + s + "---" + error.message);
                }
            };

            YodaConfirm.getInstance(activity, listener)
                    .registerBusinessUIConfig(YodaBusinessConfig.create()
                            .setExtraConfig(customInfo)
                            .setText("登录认证"))
                    .startConfirm(data);
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    @Override
    public void showMessage(String msg) {
        hideProgress();
        LogUtils2.w("AuthFirstController", "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void handleAuthFactors(String loginData, String areaCode, String phoneNumber, String account, List<AuthFactor> factors) {
        this.areaCode = areaCode;
        this.phone = phoneNumber;
        this.account = account;
        this.factors = factors;
        // With null or empty factors only the fields are updated and no flow starts.
        if (factors != null && factors.size() > 0) {
            normalizeFactorCodes(factors);
            // only the first available factor decides the verification flow
            AuthFactor first = factors.get(0);

            // Matching ignores case, so "SMSCODE" also takes the SMS path; the first factor's code
            // must be non-null.
            if (first.getCode().equalsIgnoreCase("smsCode")) {
                // The phone is sent as "areaCode-number", e.g. "86-12345"; the outcome arrives
                // through showLoading or hideLoading.
                presenter.checkPhoneAndMis(this.areaCode + "-" + phoneNumber, this.account, LogUtils2.getDeviceInfo(activity), null);
            } else if (first.getCode().equalsIgnoreCase("pwd")) {
                JTLoginActivity.startFromPwdAuth(activity, 2, this.account, phoneNumber, loginData);
            } else if (first.getCode().equalsIgnoreCase("TrustedDevice")) {
                // The last argument picks the Yoda verification kind later passed to
                // showLoginFailure as its type: 2 for a trusted device, 1 for face.
                presenter.getRequestCode2(this.account, LogUtils2.getDeviceInfo(activity), 2);
            } else if (first.getCode().equalsIgnoreCase("face")) {
                presenter.getRequestCode2(this.account, LogUtils2.getDeviceInfo(activity), 1);
            } else if (first.getCode().equalsIgnoreCase("OneTimePwd")) {
                DynamicPasswordActivity.start(activity, this.account);
            } else if (first.getCode().equalsIgnoreCase("AssociateAssisted")) {
                presenter.checkAssisted(this.account, false);
            } else if (first.getCode().equalsIgnoreCase("EmailCode")) {

            }
        }
    }

    // maps the server's factor codes to the short codes used by the flow above
    public final void normalizeFactorCodes(List<AuthFactor> factors) {
        // Rewrites codes in place, so the caller's list is changed; matching is case-sensitive,
        // e.g. "FaceRecognition" becomes "face" while "facerecognition" stays as it is.
        for (AuthFactor factor : factors) {
            if ("AccountPwd".equals(factor.getCode())) {
                factor.setCode("pwd");
            }
            if ("FaceRecognition".equals(factor.getCode())) {
                factor.setCode("face");
            }
            if ("SmsCode".equals(factor.getCode())) {
                factor.setCode("smsCode");
            }
        }
    }

    @Override
    public void onError(int code, String error) {
        hideProgress();
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        hideProgress();
        LogUtils2.w("AuthFirstController", "检查手机号和mis是否匹配 需要图形验证码");
        // Here hideLoading means the phone check asked for an image captcha; confirming the dialog
        // repeats checkPhoneAndMis with the stored fields.
        ImageCaptchaDialogFragment fragment = ImageCaptchaDialogFragment.newLoginInstance(account);
        fragment.setListener(new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.checkPhoneAndMis(areaCode + "-" + phone, account, LogUtils2.getDeviceInfo(activity), null);
            }

            @Override
            public void onCancel() {

            }
        });
        // commitAllowingStateLoss adds the dialog even after the activity state is saved, at the
        // risk of losing it on restore.
        activity.getFragmentManager().beginTransaction().add(fragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        hideProgress();
        LogUtils2.w("AuthFirstController", "检查手机号和mis是否匹配成功");
        // Here showLoading means the phone check passed; the SMS code screen gets the stored
        // values with source 2.
        Intent intent = new Intent(activity, SmsCaptchaCodeActivity2.class);
        intent.putExtra(SmsCaptchaCodeActivity2.phoneNumberKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity2.countryCodeKey, areaCode);
        intent.putExtra(SmsCaptchaCodeActivity2.accountKey, account);
        intent.putExtra(SmsCaptchaCodeActivity2.fromKey, 2);

        activity.startActivity(intent);
    }
}
