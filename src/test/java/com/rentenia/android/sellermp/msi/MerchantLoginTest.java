/*
 * Exercises the merchant login that the mini-program asks for with kl.login, against a
 * PassportStandInServer holding one account. loginTab builds a FragmentActivity host and a portal
 * on it, sends kl.login, and picks the started login screen off the host's shadow. It then sets
 * the screen up and returns the wanted tab fragment. The tests drive password, SMS,
 * voice-then-SMS, sign-up, WeChat and password-reset flows, reading the outcome from the shared
 * answer, the user service and the server's records.
 */
package com.rentenia.android.sellermp.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.login.AccountLoginFragment2;
import com.meituan.epassport.base.login.MobileLoginFragment;
import com.meituan.epassport.base.login.MobileLoginListener;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.epassport.manage.forgot.view.ResetPasswordFragment;
import com.meituan.epassport.manage.forgot.view.VerifyAccountFragment;
import com.meituan.epassport.manage.forgot.view.VerifySmsForAccountFragment;
import com.meituan.epassport.base.signup.SignUpFragment;
import com.rentenia.android.sellermp.R;
import com.meituan.epassport.standin.PassportStandInServer;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.rentenia.android.sellermp.MainActivity;
import com.rentenia.android.sellermp.epassport.SellerAppEpassportLoginActivity;
import com.rentenia.android.sellermp.wxapi.WXEntryActivity;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;
import com.rentenia.android.wrapper.epthirdparty.EPassportThirdPartyInitAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Merchant login asked for by the mini-program (kl.login), against the local passport stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MerchantLoginTest {

    private PassportStandInServer server;
    private PassportStandInServer.Account account;
    /**
     * Filled only by the kl.login call sent in loginTab, so a null value means no login completed.
     * JUnit creates a new instance for each test method, so it starts empty.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private ApiPortal portal;
    /**
     * The login screen opened by loginTab, used by tests that follow its links to further screens.
     */
    private SellerAppEpassportLoginActivity loginScreen;
    private ActivityController<SellerAppEpassportLoginActivity> loginController;

    @Before
    public void setUp() throws Exception {
        // The account logs in as shop01 with secret1. Its mobile is 13800000000 and its user id is
        // 1001.
        server = new PassportStandInServer();
        account = new PassportStandInServer.Account(1001, "shop01", "secret1", "13800000000", "Shop One");
        server.addAccount(account);
        server.start();
        // Points the passport SDK at the local server before the adapter sets the SDK up.
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
    }

    @After
    public void tearDown() throws Exception {
        // a login screen left open would still hear the next test's WeChat answer
        if (loginController != null) {
            loginController.pause().stop().destroy();
        }
        server.shutdown();
    }

    /** Calls kl.login through the bridge and opens the login screen that it starts. */
    private AccountLoginFragment2 askForLogin() throws Exception {
        return loginTab(AccountLoginFragment2.class);
    }

    private <T extends Fragment> T loginTab(Class<T> tab) throws Exception {
        // The portal field is replaced here, so call and callAndWait only work after loginTab has
        // run.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        portal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return host;
            }

            public android.arch.lifecycle.Lifecycle.State getLifecycleState() {
                return android.arch.lifecycle.Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return host;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                host.startActivityForResult(intent, requestCode);
            }
        }).build();
        // The request's type is account. The call stays pending until a login completes, and its
        // answer then lands in the answer field.
        call("login", "{\"type\":\"account\"}", answer);
        Intent intent = null;
        // Polls up to 100 rounds of 20 ms for the login screen's intent, since Robolectric only
        // records started activities.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(SellerAppEpassportLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SellerAppEpassportLoginActivity> controller =
                Robolectric.buildActivity(SellerAppEpassportLoginActivity.class, intent);
        // Both the screen and its controller are kept: the screen for follow-up links, the
        // controller for tearDown.
        loginScreen = controller.get();
        loginController = controller;
        // Set before setup so the AppCompat theme is in place when the screen creates its views.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        ShadowLooper.idleMainLooper();
        // The tabs are child fragments of contentFragment. The first fragment of the requested
        // class is returned, and finding none fails the test.
        for (Fragment fragment : controller.get().contentFragment.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Calls kl.<name> through the bridge; the answer lands in result. */
    private void call(String name, String args, final AtomicReference<String> result) {
        // Uses the kl scope. args is spliced in as raw text, so it must be a complete JSON object
        // such as {}.
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis())
                .setSource("{\"name\":\"" + name + "\",\"scope\":\"kl\",\"args\":" + args + "}").build(),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        result.set(data);
                    }

                    public void onFail(String data) {
                        result.set(data);
                    }
                });
    }

    private String callAndWait(String name) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        call(name, "{}", result);
        // Polls up to 60 rounds of 50 ms and returns null when no answer came.
        for (int i = 0; i < 60 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    /**
     * Waits on the shared answer, so after a refused login it returns after about 3 s with answer
     * still null.
     */
    private void loginWith(AccountLoginFragment2 form, String account, String password) throws Exception {
        form.accountInput.getEditText().setText(account);
        form.passwordInput.getEditText().setText(password);
        form.performLogin();
        for (int i = 0; i < 60 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensHome() throws Exception {
        AccountLoginFragment2 form = askForLogin();
        loginWith(form, "shop01", "secret1");
        // The token is read from the app's user service, and the server must have issued it for
        // shop01.
        String token = TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
        assertEquals("shop01", server.accountForToken(token).login);
        assertTrue(answer.get(), answer.get().contains(token));
        assertEquals("1001", TalmeTiaProxy.INSTANCE.getService("user").get("userId", ""));
        assertEquals(token, EPassportSdkManager.getToken());
        // After a password login, the screen goes on to MainActivity.
        Intent home = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginStoresTheSession() throws Exception {
        MobileLoginFragment form = loginTab(MobileLoginFragment.class);
        form.mobileInput.getEditText().setText("13800000000");
        // The captcha button asks the server for an SMS code. The loop waits until the server has
        // recorded a code for the mobile.
        form.captchaButton.performClick();
        for (int i = 0; i < 60 && server.lastCode("13800000000") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The code is read straight from the server's record for the mobile.
        form.smsCodeInput.getEditText().setText(server.lastCode("13800000000"));
        form.login();
        for (int i = 0; i < 60 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String token = TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
        assertEquals("shop01", server.accountForToken(token).login);
        assertTrue(answer.get(), answer.get().contains(token));
    }

    /** A voice code asked for first, then an SMS code: the login goes out as an SMS-code login. */
    @Test
    public void smsCodeAfterVoiceCodeLogsInAsSms() throws Exception {
        MobileLoginFragment form = loginTab(MobileLoginFragment.class);
        // The app's own listener is wrapped so the scene passed to login is recorded, while every
        // call still reaches the original listener.
        final MobileLoginListener app = form.loginListener;
        final AtomicReference<String> sceneType = new AtomicReference<>();
        form.setLoginListener(new MobileLoginListener() {
            public void sendSmsCode(int interCode, String mobile) {
                app.sendSmsCode(interCode, mobile);
            }

            public void sendVoiceCode(int interCode, String mobile) {
                app.sendVoiceCode(interCode, mobile);
            }

            public void login(int interCode, String mobile, String captcha, String scene) {
                sceneType.set(scene);
                app.login(interCode, mobile, captcha, scene);
            }
        });
        form.mobileInput.getEditText().setText("13800000000");
        // The voice code is requested and remembered first, so the later wait can tell the new SMS
        // code from it.
        form.requestVoiceCode();
        waitUntil(() -> server.lastCode("13800000000") != null);
        String voiceCode = server.lastCode("13800000000");
        form.captchaButton.performClick();
        // Waits until the server's last code for the mobile has changed, meaning the SMS code has
        // replaced the voice code.
        waitUntil(() -> !voiceCode.equals(server.lastCode("13800000000")));
        form.smsCodeInput.getEditText().setText(server.lastCode("13800000000"));
        form.login();
        waitUntil(() -> answer.get() != null);
        // The earlier voice request does not carry over; the scene follows the latest code
        // request.
        assertEquals("SMS", sceneType.get());
    }

    /** The login screen's sign-up link opens the sign-up screen; a new mobile with its SMS code becomes a logged-in account. */
    @Test
    public void signUpCreatesAndLogsInTheAccount() throws Exception {
        askForLogin();
        // The sign-up link starts EPassportSignUpActivity from the login screen, which is why
        // loginScreen is kept.
        loginScreen.contentFragment.openSignUp();
        Intent signUp = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(EPassportSignUpActivity.class.getName(), signUp.getComponent().getClassName());
        EPassportSignUpActivity screen = Robolectric.buildActivity(EPassportSignUpActivity.class, signUp).setup().get();
        ShadowLooper.idleMainLooper();
        // The sign-up form is the fragment in the screen's R.id.container.
        SignUpFragment form = (SignUpFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        form.phoneInput.getEditText().setText("13900000001");
        form.requestSmsCode();
        // Sign-up codes are read with lastSignUpCode, not lastCode.
        for (int i = 0; i < 60 && server.lastSignUpCode("13900000001") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        form.captchaInput.getEditText().setText(server.lastSignUpCode("13900000001"));
        form.submit();
        for (int i = 0; i < 60 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String token = TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
        // The token must belong to the account the server created for the new mobile. The pending
        // kl.login answer carries it, so a sign-up also completes the login request.
        assertEquals(server.accountForMobile("13900000001"), server.accountForToken(token));
        assertTrue(answer.get(), answer.get().contains(token));
    }

    /** Forgot password: account, the SMS code sent to its mobile, a new password; the new password then logs in. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // This test alone runs the adapter's init, in addition to the setUp done for every test.
        EPassportInitAdapter.init();
        AccountLoginFragment2 login = askForLogin();
        // The account plugin dialog holds the forgot-password entry. Clicking it starts the
        // find-password flow for a result, which is read off the login screen's shadow.
        login.showAccountPluginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.pretty_forget_password).performClick();
        Intent find = shadowOf(loginScreen).getNextStartedActivityForResult().intent;
        EPassportFindPasswordActivity flow = Robolectric.buildActivity(EPassportFindPasswordActivity.class, find).setup().get();
        ShadowLooper.idleMainLooper();

        // Each step replaces the fragment in R.id.container, and waitUntil polls until the next
        // step's fragment is there.
        VerifyAccountFragment account = (VerifyAccountFragment) flow.getSupportFragmentManager().findFragmentById(R.id.container);
        account.accountInput.setText("shop01");
        account.nextButton.performClick();
        waitUntil(() -> flow.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VerifySmsForAccountFragment);
        VerifySmsForAccountFragment sms = (VerifySmsForAccountFragment) flow.getSupportFragmentManager().findFragmentById(R.id.container);
        // The SMS code is the last one the server issued for the account's mobile.
        sms.smsCodeInput.setText(server.lastCode("13800000000"));
        sms.commitButton.performClick();
        waitUntil(() -> flow.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ResetPasswordFragment);
        ResetPasswordFragment reset = (ResetPasswordFragment) flow.getSupportFragmentManager().findFragmentById(R.id.container);
        reset.passwordInput.setText("NewPass123");
        reset.getView().findViewById(R.id.commit_btn).performClick();
        // The reset is done once the server's account holds the new password.
        waitUntil(() -> "NewPass123".equals(account().password));

        assertEquals("NewPass123", account().password);
        // After the reset, the server no longer holds a code for the mobile.
        assertNull(server.lastCode("13800000000"));
    }

    /**
     * The reset test's local variable named account, a VerifyAccountFragment, hides the field of
     * that name, so its lambdas read the field through this method.
     */
    private PassportStandInServer.Account account() {
        return account;
    }

    /**
     * Polls up to 60 rounds of 50 ms and returns silently if the condition never holds. The
     * assertions that follow report the failure.
     */
    private void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** WeChat hands the app a code (WXEntryActivity); the login screen exchanges it for the bound account's session. */
    @Test
    public void wechatLoginStoresTheSession() throws Exception {
        // Third-party login support is set up only in this test, before the login screen opens.
        EPassportThirdPartyInitAdapter.init(RuntimeEnvironment.getApplication());
        AccountLoginFragment2 form = askForLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The response says ERR_OK and carries a code the server issued for the account.
        // Delivering it through WXEntryActivity.onResp completes the pending kl.login.
        resp.code = server.issueWechatCode(account);
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        for (int i = 0; i < 60 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String token = TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
        assertEquals("shop01", server.accountForToken(token).login);
        assertTrue(answer.get(), answer.get().contains(token));
    }

    /** checkSession and getUserInfo answer from the session; logout ends it on the server and in the app's and the SDK's stores. */
    @Test
    public void sessionCallsFollowLoginAndLogout() throws Exception {
        loginWith(askForLogin(), "shop01", "secret1");
        String token = EPassportSdkManager.getToken();
        assertNotNull(server.accountForToken(token));
        // checkSession's answer carries the current token, and getUserInfo's answer carries the
        // user id 1001.
        assertTrue(callAndWait("checkSession").contains(token));
        assertTrue(callAndWait("getUserInfo").contains("1001"));

        callAndWait("logout");
        assertNull(server.accountForToken(token));
        assertEquals("", TalmeTiaProxy.INSTANCE.getService("user").get("token", ""));
        // After logout the SDK may report either null or an empty string, and both are accepted.
        assertTrue(EPassportSdkManager.getToken() == null || EPassportSdkManager.getToken().isEmpty());
        assertTrue(callAndWait("checkSession").contains("not logged in"));
    }

    /** Inside the refresh window, reading the token trades it for a new one; the old one stops working. */
    @Test
    public void tokenIsRefreshedInsideTheRefreshWindow() throws Exception {
        // A negative refresh delay puts the token issued at login inside its refresh window at
        // once.
        server.refreshAfterSeconds = -60;
        loginWith(askForLogin(), "shop01", "secret1");
        String first = TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
        assertEquals("shop01", server.accountForToken(first).login);
        // the new token lies outside its refresh window, so reading it starts no further refresh
        server.refreshAfterSeconds = 3600;
        // The read itself starts the refresh. The loop then waits until AccountManager holds a
        // different token.
        EPassportSdkManager.getToken();
        for (int i = 0; i < 60 && first.equals(AccountManager.getAccessToken()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("shop01", server.accountForToken(EPassportSdkManager.getToken()).login);
        // The server no longer knows the old token.
        assertNull(server.accountForToken(first));
    }

    /** An empty password is refused by the form itself: nothing is asked of the server. */
    @Test
    public void emptyPasswordIsRefusedByTheForm() throws Exception {
        AccountLoginFragment2 form = askForLogin();
        loginWith(form, "shop01", "");
        // No answer comes here, so loginWith waits its full 3 s before these checks.
        assertNull(answer.get());
        assertNull(server.lastPasswordLogin());
    }

    /** A wrong password shows the server's message and stores nothing. */
    @Test
    public void wrongPasswordStoresNothing() throws Exception {
        // Clears any token left by an earlier test, so the final check shows that this login
        // stored nothing.
        TalmeTiaProxy.INSTANCE.getService("user").put("token", "");
        AccountLoginFragment2 form = askForLogin();
        loginWith(form, "shop01", "nope");
        assertNull(answer.get());
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.kl_toast_text);
        // The server's error message is shown in the app's own toast layout, under kl_toast_text.
        assertEquals("账号或密码错误", shown.getText().toString());
        assertEquals("", TalmeTiaProxy.INSTANCE.getService("user").get("token", ""));
        // No screen is started after the failed login.
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
    }
}
