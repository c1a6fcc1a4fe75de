/*
 * Runs the seller login screen against a PassportStandInServer started for each test, whose base
 * URL reaches the SDK through the epassport service's laneUri before the SDK and its third-party
 * part are initialised. One test logs in an account stored with no mobile, follows the bind-phone
 * screen that the login starts, and checks that the server then finds the account by the new
 * mobile. The other feeds a WeChat authorisation for an unbound user through WXEntryActivity, then
 * logs in by password and checks that the account's WeChat becomes bound.
 */
package com.meituan.epassport.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhoneActivity;
import com.meituan.epassport.manage.loginbind.LoginBindPhoneFragment;
import com.meituan.epassport.standin.PassportStandInServer;
import com.rentenia.android.sellermp.R;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the login screen binds after a login: a mobile for an account that has none, a WeChat that logged in unbound. */
@RunWith(RobolectricTestRunner.class)
public class BindAfterLoginTest {
    /**
     * A new server per test, so accounts and sent codes from one test never reach the next.
     */
    private PassportStandInServer server;
    private SellerAppEpassportLoginActivity loginScreen;
    /**
     * JUnit builds a new instance per test, so this stays null until openLogin runs; tearDown uses
     * it to close the screen.
     */
    private ActivityController<SellerAppEpassportLoginActivity> loginController;

    @Before
    public void setUp() throws Exception {
        server = new PassportStandInServer();
        server.start();
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
        EPassportInitAdapter.init();
        EPassportThirdPartyInitAdapter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        if (loginController != null) {
            // its WeChat receiver stays registered with the process's broadcast manager until the screen is closed
            loginController.pause().stop().destroy();
        }
        server.shutdown();
    }

    private AccountLoginFragment2 openLogin() {
        ActivityController<SellerAppEpassportLoginActivity> controller =
                Robolectric.buildActivity(SellerAppEpassportLoginActivity.class, new Intent());
        loginController = controller;
        loginScreen = controller.get();
        // The theme is set before setup so it is in place when the screen builds its views.
        loginScreen.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        // Runs work posted during setup so the login tabs exist before the fragment search.
        ShadowLooper.idleMainLooper();
        // Only contentFragment's child fragments are searched, and the first AccountLoginFragment2
        // found is taken as the password tab.
        for (Fragment fragment : loginScreen.contentFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AccountLoginFragment2) {
                return (AccountLoginFragment2) fragment;
            }
        }
        throw new AssertionError("no password tab");
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Polls at most 80 times 50 ms, four seconds, idling the main looper so posted replies are
        // handled; on timeout it returns quietly and leaves the caller's assertions to fail.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** An account with no mobile is sent to the bind-phone screen (the navigator's login activity); the code binds the mobile. */
    @Test
    public void accountWithoutMobileBindsOneAfterLogin() throws Exception {
        // The fourth argument is the mobile; null gives an account with none, which is what leads
        // the login to the bind screen.
        PassportStandInServer.Account account = new PassportStandInServer.Account(1003, "shop03", "secret3", null, "Shop Three");
        server.addAccount(account);
        AccountLoginFragment2 form = openLogin();
        form.accountInput.getEditText().setText("shop03");
        form.passwordInput.getEditText().setText("secret3");
        form.performLogin();
        // A one-slot array, because the lambda below can only write through an effectively final
        // holder.
        Intent[] bind = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so intents started before the
            // bind screen are passed over and dropped.
            Intent next = shadowOf(loginScreen).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && EPassportLoginBindPhoneActivity.class.getName().equals(next.getComponent().getClassName())) {
                bind[0] = next;
            }
            return bind[0] != null;
        });
        assertNotNull(bind[0]);

        // The bind screen is built from the very intent the login started, extras included.
        EPassportLoginBindPhoneActivity screen = Robolectric.buildActivity(EPassportLoginBindPhoneActivity.class, bind[0]).setup().get();
        ShadowLooper.idleMainLooper();
        LoginBindPhoneFragment bindForm = (LoginBindPhoneFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        bindForm.phoneEditText.setText("13700000004");
        bindForm.smsCodeTimer.performClick();
        // The code is read back from the server and typed in, as a user would copy it from the
        // SMS.
        waitUntil(() -> server.lastCode("13700000004") != null);
        bindForm.codeEditText.setText(server.lastCode("13700000004"));
        bindForm.bindButton.performClick();
        // Waits for both the mobile on the server's account record and the screen finishing.
        waitUntil(() -> "13700000004".equals(account.mobile) && screen.isFinishing());

        assertEquals(account, server.accountForMobile("13700000004"));
        assertTrue(screen.isFinishing());
    }

    /** WeChat logs in a user bound to no account (1201); the password login that follows binds that WeChat to the account. */
    @Test
    public void refusedWechatLoginIsBoundByThePasswordLogin() throws Exception {
        PassportStandInServer.Account account = new PassportStandInServer.Account(1001, "shop01", "secret1", "13800000000", "Shop One");
        // wechatBound is cleared, so the only way it can turn true is the bind made by the later
        // password login.
        account.wechatBound = false;
        server.addAccount(account);
        AccountLoginFragment2 form = openLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The server issues this code for a WeChat user bound to no account.
        resp.code = server.issueUnboundWechatCode();
        // The response is delivered through WXEntryActivity's onResp and reaches the open login
        // screen from there.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitUntil(() -> "THIRDPARTY_WX".equals(loginScreen.contentFragment.thirdPartyType));
        assertEquals("THIRDPARTY_WX", loginScreen.contentFragment.thirdPartyType);
        // The WeChat login alone binds nothing; only the password login below may do so.
        assertFalse(account.wechatBound);

        form.accountInput.getEditText().setText("shop01");
        form.passwordInput.getEditText().setText("secret1");
        form.performLogin();
        waitUntil(() -> account.wechatBound);

        assertTrue(account.wechatBound);
    }
}
