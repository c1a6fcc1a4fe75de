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

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.AccountLoginFragment2;
import com.meituan.epassport.standin.PassportStandInServer;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.rentenia.android.sellermp.MainActivity;
import com.rentenia.android.sellermp.epassport.SellerAppEpassportLoginActivity;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** Merchant login asked for by the mini-program (kl.login), against the local passport stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MerchantLoginTest {

    private PassportStandInServer server;
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new PassportStandInServer();
        server.addAccount(new PassportStandInServer.Account(1001, "shop01", "secret1", "13800000000", "Shop One"));
        server.start();
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Calls kl.login through the bridge and opens the login screen that it starts. */
    private AccountLoginFragment2 askForLogin() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiPortal portal = new ApiPortal.Builder().setApiContext(new ApiContext() {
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
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis())
                .setSource("{\"name\":\"login\",\"scope\":\"kl\",\"args\":{\"type\":\"account\"}}").build(),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(SellerAppEpassportLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SellerAppEpassportLoginActivity> controller =
                Robolectric.buildActivity(SellerAppEpassportLoginActivity.class, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : controller.get().contentFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AccountLoginFragment2) {
                return (AccountLoginFragment2) fragment;
            }
        }
        throw new AssertionError("no password tab");
    }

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
        String token = TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
        assertEquals("shop01", server.accountForToken(token).login);
        assertTrue(answer.get(), answer.get().contains(token));
        assertEquals("1001", TalmeTiaProxy.INSTANCE.getService("user").get("userId", ""));
        assertEquals(token, EPassportSdkManager.getToken());
        Intent home = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStoresNothing() throws Exception {
        TalmeTiaProxy.INSTANCE.getService("user").put("token", "");
        AccountLoginFragment2 form = askForLogin();
        loginWith(form, "shop01", "nope");
        assertNull(answer.get());
        assertEquals("", TalmeTiaProxy.INSTANCE.getService("user").get("token", ""));
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
    }
}
