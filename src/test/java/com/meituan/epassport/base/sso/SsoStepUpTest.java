package com.meituan.epassport.base.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.AccountLoginFragment2;
import com.meituan.epassport.standin.PassportStandInServer;
import com.rentenia.android.sellermp.epassport.SellerAppEpassportLoginActivity;
import com.rentenia.android.sellermp.msi.SellerLoginHelper;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** A staff account's password login is answered with 2034; the SSO login runs and the login is resent. */
@RunWith(RobolectricTestRunner.class)
public class SsoStepUpTest {

    private PassportStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new PassportStandInServer();
        PassportStandInServer.Account staff = new PassportStandInServer.Account(2001, "staff01", "secret2", null, "Staff");
        staff.ssoRequired = true;
        server.addAccount(staff);
        server.start();
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void ssoLoginResendsThePasswordLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SellerLoginHelper.startLoginActivity(host, false, "epassport");
        ActivityController<SellerAppEpassportLoginActivity> controller =
                Robolectric.buildActivity(SellerAppEpassportLoginActivity.class, shadowOf(host).getNextStartedActivity());
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        ShadowLooper.idleMainLooper();
        AccountLoginFragment2 form = null;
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
        assertEquals(10000, sso.requestCode);
        assertNull(server.accountForToken(EPassportSdkManager.getToken()));

        screen.receiveResult(sso.intent, Activity.RESULT_OK,
                new Intent().putExtra("login_result", "{\"ssoid\":\"sso-session-1\"}"));
        for (int i = 0; i < 60 && server.accountForToken(EPassportSdkManager.getToken()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("staff01", server.accountForToken(EPassportSdkManager.getToken()).login);
        // its WeChat receiver stays registered with the process's broadcast manager until the screen is closed
        controller.pause().stop().destroy();
    }
}
