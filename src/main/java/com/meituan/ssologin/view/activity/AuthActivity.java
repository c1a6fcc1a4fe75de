/*
 * A screen that continues verification with a single auth method. startAuth packs the account,
 * auth list, phone, country code and factor list into an intent, and onCreate unpacks them into
 * fields; a lone factorList entry sends the user straight to AuthListActivity. The action button
 * either asks AssistedAuthPresenter to check the phone against the account or opens the password
 * login screen. The presenter reports back through the LoginView callbacks: showLoading opens the
 * SMS code screen, hideLoading shows an image captcha whose confirm repeats the check, and
 * showMessage and onError show toasts.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssistedAuthPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.view.api.LoginView;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;

import java.util.ArrayList;

public class AuthActivity extends ThemedActivity implements View.OnClickListener, LoginView {

    /**
     * Filled from intent extras in onCreate. phone and interCode are joined as interCode-phone for
     * the presenter and passed separately to the SMS code screen.
     */
    public String phone;
    public String interCode;
    public String uname;
    public String email;
    /**
     * Built with this activity as its LoginView, so its results arrive in the callbacks below.
     */
    public AssistedAuthPresenter presenter;
    public DialogManager feedback;

    static {
        PaladinFacade.recordId(-8145306603383031329L);
    }

    public static void startAuth(Activity activity, String mail,
                                 String uname, ArrayList<String> authList,
                                 String phone, String code,
                                 ArrayList<AuthFactor> factorList) {
        if (PatchProxy.isSupport(new Object[]{activity, mail, uname, authList, phone, code, factorList}, null,
                changeQuickRedirect, 12811385)) {
            PatchProxy.accessDispatch(new Object[]{activity, mail, uname, authList, phone, code, factorList}, null,
                    changeQuickRedirect, 12811385);
            return;
        }
        Intent intent = new Intent();
        // The intent is resolved by action and limited to this app's own package by setPackage;
        // its extra keys must match the ones onCreate reads.
        intent.setAction("com.meituan.ssologin.AUTH_ACTION");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("intent_key_uname", uname);
        intent.putExtra("intent_key_email", mail);
        intent.putExtra("intent_key_auth_list", authList);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", code);
        intent.putExtra("intent_key_factor_list", factorList);
        activity.startActivity(intent);
    }

    /**
     * authList holds method codes compared against smsCode, pwd, face or factorList. factorList
     * holds the factors handed to AuthListActivity and is non-null once onCreate has run.
     */
    public ArrayList<String> authList;
    public ArrayList<AuthFactor> factorList;

    public final void normalizeFactors(ArrayList<AuthFactor> factorList) {
        if (PatchProxy.isSupport(new Object[]{factorList}, this, changeQuickRedirect, 5473257)) {
            PatchProxy.accessDispatch(new Object[]{factorList}, this, changeQuickRedirect,
                    5473257);
            return;
        }

        // Rewrites codes in place: AccountPwd becomes pwd, FaceRecognition becomes face and
        // SmsCode becomes smsCode, while other codes stay as they are. A null list would throw,
        // which onCreate avoids by substituting an empty list first.
        for (AuthFactor authFactor : factorList) {
            if ("AccountPwd".equals(authFactor.getCode())) {
                authFactor.setCode("pwd");
            }
            if("FaceRecognition".equals(authFactor.getCode())) {
                authFactor.setCode("face");
            }
            if("SmsCode".equals(authFactor.getCode())) {
                authFactor.setCode("smsCode");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4691654)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4691654);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(PaladinFacade.recordResult(R.layout.activity_auth));
        presenter = new AssistedAuthPresenter(this);
        phone = getIntent().getStringExtra("intent_key_phone");
        interCode = getIntent().getStringExtra("intent_key_inter_code");
        uname = getIntent().getStringExtra("intent_key_uname");
        email = getIntent().getStringExtra("intent_key_email");
        authList = getIntent().getStringArrayListExtra("intent_key_auth_list");
        factorList = (ArrayList<AuthFactor>) getIntent().getSerializableExtra("intent_key_factor_list");

        // Replaces a missing extra with an empty list so that normalizeFactors and
        // AuthListActivity.start receive a list.
        factorList = factorList != null ? factorList : new ArrayList<AuthFactor>();

        // 如果列表只有一条，则直接默认跳转效果
        if (authList != null && authList.size() > 0) {
            // 标准化场景值
            normalizeFactors(factorList);

            //factorsList只推一条时直接跳转
            if (authList.size() == 1 && "factorList".equals(authList.get(0))) {
                AuthListActivity.start(this, uname, factorList, phone, interCode, email);
                // finish() does not end onCreate, so the feedback setup below still runs on this
                // path.
                finish();
            }
        }

        feedback = new DialogManager(this);
        // 未开启反馈时隐藏反馈按钮
        if (LoginManager.getInstance().getConfig() != null && !LoginManager.getInstance().getConfig().isFeedbackEnabled()) {
            // A missing config leaves the button visible; it is hidden only when a config exists
            // and reports feedback disabled.
            findViewById(R.id.mFeedBackBtn).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 16428738)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 16428738);
            return;
        }

        switch (v.getId()) {
            case R.id.mFeedBackBtn:
                SsoUtils.showFeedback(this, feedback);
                break;
            case R.id.mActionBtn:
                // The size checks reduce to exactly one entry, so with none or several the button
                // does nothing. The entry is compared as it arrived, since normalizeFactors
                // rewrites factorList and not authList.
                if (authList != null && authList.size() > 0 && authList.size() == 1) {
                    if ("smsCode".equals(authList.get(0))) {
                        // The phone goes out joined to its country code: interCode 86 and phone
                        // 5550100 give 86-5550100. The last argument is null.
                        presenter.checkPhoneAndMis(interCode + "-" + phone, uname, LogUtils2.getDeviceId(AuthActivity.this), null);
                    } else if ("pwd".equals(authList.get(0))) {
                        // The value 2 is passed as given to JTLoginActivity.startFromPwdAuth.
                        JTLoginActivity.startFromPwdAuth(this, 2, uname, phone, email);
                    } else if ("face".equals(authList.get(0))) {
                        // 人脸识别暂无处理
                    }
                }
                break;
            case R.id.mBackBtn:
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5483703)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5483703);
            return;
        }

        // Rather than showing a loading indicator, this callback logs that the phone and account
        // matched. It then opens SmsCaptchaCodeActivity2 with the phone, country code, account and
        // a from value of 2.
        LogUtils2.writeLog(this, "检查手机号和mis是否匹配成功");
        Intent intent = new Intent(this, SmsCaptchaCodeActivity2.class);
        intent.putExtra(SmsCaptchaCodeActivity2.phoneNumberKey, phone);
        intent.putExtra(SmsCaptchaCodeActivity2.countryCodeKey, interCode);
        intent.putExtra(SmsCaptchaCodeActivity2.accountKey, uname);
        intent.putExtra(SmsCaptchaCodeActivity2.fromKey, 2);
        startActivity(intent);
    }

    @Override
    public void showAccountError(String error) {

    }

    @Override
    public void showPasswordError(String error) {

    }

    @Override
    public void onLoginResult(LoginResponse response) {

    }

    @Override
    public void showLoginFailure(String message, int type) {

    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 5519630)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 5519630);
            return;
        }
        // Logs the failed check together with the message, then shows the message in a short
        // toast.
        LogUtils2.writeLog(this, "checkedPhoneAndMisFailed 检查手机号和mis是否匹配失败" + message);
        Toast.makeText(AuthActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12664298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12664298);
            return;
        }
        LogUtils2.writeLog(this, "检查手机号和mis是否匹配 需要图形验证码");
        // Here the callback logs that an image captcha is needed and shows one for uname.
        // Confirming repeats the same checkPhoneAndMis call, and cancelling does nothing.
        ImageCaptchaDialogFragment imgAuthCodeFragment = ImageCaptchaDialogFragment.newLoginInstance(uname);
        imgAuthCodeFragment.setListener(new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.checkPhoneAndMis(interCode + "-" + phone, uname, LogUtils2.getDeviceId(AuthActivity.this), null);
            }

            @Override
            public void onCancel() {
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        getFragmentManager().beginTransaction().add(imgAuthCodeFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void onError(int requestFrom, String error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestFrom), error}, this, changeQuickRedirect, 13331530)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestFrom), error}, this, changeQuickRedirect, 13331530);
            return;
        }

        // Shows the error text as a short toast; requestFrom is not used.
        Toast.makeText(AuthActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passed to every PatchProxy guard in this class. When a guard reports support, the call goes
     * to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
