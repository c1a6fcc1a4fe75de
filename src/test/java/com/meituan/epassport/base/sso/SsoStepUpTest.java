/*
 * Robolectric tests for the step from a password login up to SSO login. They run against a local
 * passport server that holds one staff account marked as needing SSO. setUp points the passport
 * lane and the SSO server URL at that server and initializes the passport adapter, and tearDown
 * stops the server and resets the static settings. passwordLoginUntilSso drives the login screen
 * until it opens the SSO screen. From there, the tests feed an SSO result back or walk through the
 * SMS login screens. Single SSO pieces, such as captcha verification, the device presenter, the
 * cache header, cookie expiry and the letter index, are checked on their own. Asynchronous steps
 * are awaited in bounded loops that sleep and run the main looper.
 */
package com.meituan.epassport.base.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.AccountLoginFragment2;
import com.meituan.epassport.standin.PassportStandInServer;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.presenter.DevicePresenter;
import com.meituan.ssologin.presenter.LoginPresenter2;
import com.meituan.ssologin.retrofit.RetrofitManager;
import com.meituan.ssologin.utils.business.CookieHelper;
import com.meituan.ssologin.view.api.DeviceListView;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.SmsCaptchaCodeActivity2;
import com.meituan.ssologin.view.activity.VerifySMSAndPhoneActivity;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;
import com.meituan.ssologin.view.widget.LetterIndexView;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.sellermp.epassport.SellerAppEpassportLoginActivity;
import com.rentenia.android.sellermp.msi.SellerLoginHelper;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A staff account's password login is answered with 2034; the SSO login runs and the login is resent. */
@RunWith(RobolectricTestRunner.class)
public class SsoStepUpTest {

    private PassportStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new PassportStandInServer();
        // Login staff01 with password secret2 and phone 13800000002; these are the values the
        // tests type in and send codes to.
        PassportStandInServer.Account staff = new PassportStandInServer.Account(2001, "staff01", "secret2", "13800000002", "Staff");
        // Marks the account so its password login gets the SSO requirement instead of a token.
        staff.ssoRequired = true;
        server.addAccount(staff);
        server.start();
        // Both the passport lane and the SSO client are pointed at the local server before the
        // adapter is initialized.
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        ServerConfigHolder.serverUrl = server.getBaseUrl() + "/";
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
        EPassportInitAdapter.init();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // These settings are static and outlive the test, so they are reset for the next one.
        ServerConfigHolder.serverUrl = null;
        LoginManager.getInstance().setSmsVerifyEnabled(false);
    }

    /**
     * Set by passwordLoginUntilSso, and used by the tests to reach the login screen and to close
     * it.
     */
    private ActivityController<SellerAppEpassportLoginActivity> controller;

    /** Password login of the staff account; answers the SSO login screen that the 2034 reply opens. */
    private ShadowActivity.IntentForResult passwordLoginUntilSso() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The login is started from a plain host activity, and the intent it starts is then used
        // to build the login screen.
        SellerLoginHelper.startLoginActivity(host, false, "epassport");
        controller =
                Robolectric.buildActivity(SellerAppEpassportLoginActivity.class, shadowOf(host).getNextStartedActivity());
        // The theme is set before setup, so the screen is created with it.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        // Runs posted work so the form fragment is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        AccountLoginFragment2 form = null;
        // The form is a child fragment of the screen's content fragment.
        for (Fragment fragment : controller.get().contentFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AccountLoginFragment2) {
                form = (AccountLoginFragment2) fragment;
            }
        }
        form.accountInput.getEditText().setText("staff01");
        form.passwordInput.getEditText().setText("secret2");
        form.performLogin();

        ShadowActivity screen = shadowOf(controller.get());
        ShadowActivity.IntentForResult sso = null;
        // Polls up to 60 times, 50 ms apart, for an activity started for result that is the SSO
        // login screen; other started activities are skipped.
        for (int i = 0; i < 60 && sso == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult next = screen.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && "com.meituan.ssologin.view.activity.JTLoginActivity".equals(next.intent.getComponent().getClassName())) {
                sso = next;
            }
        }
        assertNotNull(sso);
        // The result must come back with request code 10000.
        assertEquals(10000, sso.requestCode);
        // No token maps to an account yet, so the password login alone did not log in.
        assertNull(server.accountForToken(EPassportSdkManager.getToken()));
        return sso;
    }

    @Test
    public void ssoLoginResendsThePasswordLogin() throws Exception {
        ShadowActivity.IntentForResult sso = passwordLoginUntilSso();
        ShadowActivity screen = shadowOf(controller.get());

        // The SSO screen answers with an ssoid in login_result, as a successful SSO login does.
        screen.receiveResult(sso.intent, Activity.RESULT_OK,
                new Intent().putExtra("login_result", "{\"ssoid\":\"sso-session-1\"}"));
        // Waits until the resent login yields a token the server maps to an account.
        for (int i = 0; i < 60 && server.accountForToken(EPassportSdkManager.getToken()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The token belongs to staff01, so the resent login succeeded.
        assertEquals("staff01", server.accountForToken(EPassportSdkManager.getToken()).login);
        // its WeChat receiver stays registered with the process's broadcast manager until the screen is closed
        controller.pause().stop().destroy();
    }

    /**
     * With SMS verification on, the SSO screen's SMS login opens the phone screen; it asks for the
     * phone number alone and hands it, with the account, to the SMS code screen. That screen has the
     * SSO server send a code to the phone; a wrong code is refused, the sent one logs in, and the SSO
     * result goes back through the SSO login screen to the password login, which is resent with it.
     */
    @Test
    public void smsLoginWithSmsVerificationAsksForThePhoneOnly() throws Exception {
        // Turned on before the login, so the SSO screen's SMS option leads to the phone
        // verification screens.
        LoginManager.getInstance().setSmsVerifyEnabled(true);
        ShadowActivity.IntentForResult sso = passwordLoginUntilSso();
        // The SSO screen is built from the intent the login screen started, so it carries whatever
        // the login passed to it.
        ActivityController<JTLoginActivity> jt = Robolectric.buildActivity(JTLoginActivity.class, sso.intent);
        jt.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        jt.setup();
        jt.get().userNameEdit.setText("staff01");
        // Opens a dialog of login options; the loop clicks the one whose label matches.
        jt.get().smsLoginBtn.performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i) instanceof TextView && "短信登录".contentEquals(((TextView) options.getChildAt(i)).getText())) {
                options.getChildAt(i).performClick();
            }
        }
        Intent phoneScreen = shadowOf(jt.get()).getNextStartedActivity();
        assertEquals(VerifySMSAndPhoneActivity.class.getName(), phoneScreen.getComponent().getClassName());

        VerifySMSAndPhoneActivity verify = Robolectric.buildActivity(VerifySMSAndPhoneActivity.class, phoneScreen).setup().get();
        // The code button stays disabled until a phone number is typed.
        assertFalse(verify.getCodeBtn.isEnabled());
        verify.phoneEdit.setText("13800000002");
        assertTrue(verify.getCodeBtn.isEnabled());
        verify.getCodeBtn.performClick();
        Intent codeScreen = shadowOf(verify).getNextStartedActivity();
        assertEquals(SmsCaptchaCodeActivity2.class.getName(), codeScreen.getComponent().getClassName());
        // The extras carry the typed phone, country code 86 although none was typed, the account
        // from the SSO screen, and from set to 0.
        assertEquals("13800000002", codeScreen.getStringExtra(SmsCaptchaCodeActivity2.phoneNumberKey));
        assertEquals("86", codeScreen.getStringExtra(SmsCaptchaCodeActivity2.countryCodeKey));
        assertEquals("staff01", codeScreen.getStringExtra(SmsCaptchaCodeActivity2.accountKey));
        assertEquals(0, codeScreen.getIntExtra(SmsCaptchaCodeActivity2.fromKey, -1));
        // The flow has switched to phone login.
        assertTrue(LoginManager.getInstance().isPhoneLogin());

        ActivityController<SmsCaptchaCodeActivity2> codeController =
                Robolectric.buildActivity(SmsCaptchaCodeActivity2.class, codeScreen).setup();
        SmsCaptchaCodeActivity2 code = codeController.get();
        // Waits until the phone text starts with the sent-to prefix, which shows the server was
        // asked for a code.
        for (int i = 0; i < 60 && !code.phoneText.getText().toString().startsWith("验证码已发送至"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The code the local server issued for this phone.
        String sent = server.lastCode("13800000002");
        assertNotNull(sent);
        assertEquals("验证码已发送至 +86-13800000002", code.phoneText.getText().toString());

        ShadowToast.reset();
        // Changes only the sixth digit to (digit + 1) mod 10, so the code is surely wrong; for
        // example 123459 becomes 123450.
        typeCode(code, sent.substring(0, 5) + (char) ('0' + (sent.charAt(5) - '0' + 1) % 10));
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A wrong code brings the refusal toast, and the screen stays open.
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());

        // The boxes are cleared before the right code is typed.
        code.authCodeView.clear();
        typeCode(code, sent);
        Intent back = null;
        // The code screen goes back by starting the SSO screen again with the result.
        for (int i = 0; i < 60 && back == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            back = shadowOf(code).getNextStartedActivity();
        }
        assertEquals(JTLoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(code.isFinishing());
        // The server no longer holds the code once it has been used.
        assertNull(server.lastCode("13800000002"));

        // Handing that intent to the SSO screen as a new intent makes it finish with the SSO
        // result.
        jt.newIntent(back);
        assertTrue(jt.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(jt.get()).getResultCode());
        Intent result = shadowOf(jt.get()).getResultIntent();
        org.json.JSONObject ssoResult = new org.json.JSONObject(result.getStringExtra("login_result"));
        assertEquals("staff01", ssoResult.getString("account"));
        assertFalse(ssoResult.getString("ssoid").isEmpty());
        // the code screen's start of the same screen took the place of this request in Robolectric's
        // record of request codes, so the result is handed over with the request code directly
        controller.get().onActivityResult(sso.requestCode, Activity.RESULT_OK, result);
        for (int i = 0; i < 60 && server.accountForToken(EPassportSdkManager.getToken()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("staff01", server.accountForToken(EPassportSdkManager.getToken()).login);
        // The three screens are closed in the reverse of the order they were opened.
        codeController.pause().stop().destroy();
        jt.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** A code confirmed after the image captcha is verified for the phone with its country code, as a typed code is. */
    @Test
    public void codeAfterImageCaptchaIsVerifiedWithTheCountryCode() {
        // fromKey is 1 here, unlike the 0 the SMS flow passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsCaptchaCodeActivity2.class)
                .putExtra(SmsCaptchaCodeActivity2.phoneNumberKey, "13800000002")
                .putExtra(SmsCaptchaCodeActivity2.countryCodeKey, "86")
                .putExtra(SmsCaptchaCodeActivity2.accountKey, "staff01")
                .putExtra(SmsCaptchaCodeActivity2.fromKey, 1);
        ActivityController<SmsCaptchaCodeActivity2> codeController = Robolectric.buildActivity(SmsCaptchaCodeActivity2.class, intent).setup();
        SmsCaptchaCodeActivity2 code = codeController.get();
        final List<String> mobiles = new ArrayList<>();
        // The replaced presenter records the mobile passed to verifySmsCode instead of sending a
        // request.
        code.captchaPresenter = new LoginPresenter2(code, 1) {
            @Override
            public void verifySmsCode(Context context, boolean voice, String account, String mobile, String smsCode, RiskRuleLoginContext riskContext) {
                mobiles.add(mobile);
            }
        };
        code.showImageCaptchaForVerify();
        // Runs the posted fragment transaction so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        ((ImageCaptchaDialogFragment) code.getFragmentManager().findFragmentByTag("ImgAuthCodeFragment")).captchaListener.onConfirm();
        // The mobile is the country code and phone joined by a hyphen: 86 and 13800000002 give
        // 86-13800000002.
        assertEquals(Arrays.asList("86-13800000002"), mobiles);
        codeController.pause().stop().destroy();
    }

    /**
     * A removal the SSO server accepts reaches the view's removal-success callback with the device's
     * id; a failed removal and a failed list each reach their own failure callback.
     */
    @Test
    public void deviceRemovalAndListResultsReachTheirOwnCallbacks() throws Exception {
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for the view and logs each call as the method name plus its
        // arguments, such as onDeviceRemoved[device-7].
        DevicePresenter presenter = new DevicePresenter((DeviceListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DeviceListView.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // The device API fails the list call and accepts removal, with status 200, only for
        // device-7.
        presenter.deviceModel = new DeviceApi() {
            @Override
            public Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String cookie) {
                return Observable.error(new IOException("offline"));
            }

            @Override
            public Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(String cookie, String deviceId) {
                DeviceBaseResponse<DeleteDeviceResponse> removed = new DeviceBaseResponse<>();
                removed.setStatus(200);
                return "device-7".equals(deviceId) ? Observable.just(removed) : Observable.error(new IOException("offline"));
            }
        };
        presenter.deleteDevice("tgc-1", "device-7");
        presenter.deleteDevice("tgc-1", "device-8");
        presenter.getDeviceList("tgc-1");
        // Waits until three callbacks whose names start with on have arrived, one per request.
        for (int i = 0; i < 60 && calls.stream().filter(c -> c.startsWith("on")).count() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(calls.toString(), calls.contains("onDeviceRemoved[device-7]"));
        assertEquals(calls.toString(), 1, calls.stream().filter(c -> c.startsWith("onDeviceRemoveFailure")).count());
        assertEquals(calls.toString(), 1, calls.stream().filter(c -> c.startsWith("onDeviceListFailure")).count());
        // No failure falls back to the generic device error.
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("showDeviceError")));
    }

    /** Online, the SSO client hands back each response marked for its 28 days in the cache. */
    @Test
    public void onlineSsoResponseCarriesItsMaxAge() throws Exception {
        // The login manager is built and Retrofit initialized, so the HTTP client exists before it
        // is used.
        new LoginManager.Builder().setClientId("sellermp").build(RuntimeEnvironment.getApplication());
        RetrofitManager.getInstance().init(RuntimeEnvironment.getApplication());
        try (okhttp3.Response response = RetrofitManager.mHttpClient.newCall(
                new okhttp3.Request.Builder().url(server.getBaseUrl() + "/xa/device").build()).execute()) {
            // 28 days x 86400 s = 2419200 s.
            assertEquals("public, max-age=2419200", response.header("Cache-Control"));
        }
    }

    /** On a device outside GMT the renewed SSO cookie keeps its expiry, so it outlives the session. */
    @Test
    public void renewedSsoCookieOutlivesTheSession() {
        TimeZone zone = TimeZone.getDefault();
        // A zone away from GMT is set only around renewSsoidCookie and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            CookieHelper.getInstance().renewSsoidCookie(3600, "sso_tgc", "tgc-1");
        } finally {
            TimeZone.setDefault(zone);
        }
        // Removing session cookies drops any cookie without an expiry, so a cookie still present
        // shows that the renewed one kept its expiry.
        CookieManager.getInstance().removeSessionCookies(removed -> { });
        assertEquals("sso_tgc=tgc-1", CookieManager.getInstance().getCookie(ServerConfigHolder.config.getSsoUrl()));
    }

    /** A tap on the SSO letter index, without moving, selects the letter under the finger. */
    @Test
    public void tapOnLetterIndexSelectsTheLetter() {
        LetterIndexView index = new LetterIndexView(RuntimeEnvironment.getApplication());
        // 270 px of height for three letters gives 90 px per letter, so y 135 falls in the second
        // band, 90 to 180, which is B.
        index.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        index.layout(0, 0, 100, 270);
        index.setIndexList(Arrays.asList("A", "B", "C"));
        final List<String> selected = new ArrayList<>();
        index.setOnLetterListener(new LetterIndexView.LetterListener() {
            @Override
            public void onLetterSelected(String letter) {
                selected.add(letter);
            }

            @Override
            public void onCancel() {
            }
        });
        // A single down event at x 50, y 135, with no move after it.
        index.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 135, 0));
        assertEquals(Arrays.asList("B"), selected);
    }

    /** Types a code into the code screen's boxes, one digit a box. */
    private static void typeCode(SmsCaptchaCodeActivity2 screen, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            // Each box gets one digit, in order.
            screen.authCodeView.editTexts.get(i).setText(digits.substring(i, i + 1));
        }
    }
}
