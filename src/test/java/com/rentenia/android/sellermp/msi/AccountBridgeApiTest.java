/*
 * Calls the default-scope account APIs through an ApiPortal whose ApiContext is a plain
 * FragmentActivity, with the passport SDK pointed at a PassportStandInServer holding one account.
 * Robolectric only records bizLogin's login screen, so the helper builds it from the started
 * intent, fills the password form, and waits for the pending bizLogin answer. Later calls check
 * the session, user info, logout and WeChat unbinding against the server's records.
 */
package com.rentenia.android.sellermp.msi;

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

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.login.AccountLoginFragment2;
import com.meituan.epassport.standin.PassportStandInServer;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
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

/** The standard account bridge APIs (bizLogin and its session calls, unbindWxAccount), against the local passport stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountBridgeApiTest {

    private PassportStandInServer server;
    private PassportStandInServer.Account account;
    private FragmentActivity host;
    private ApiPortal portal;
    /**
     * Kept so tearDown can take the login screen down; it is null when no test opened one.
     */
    private ActivityController<SellerAppEpassportLoginActivity> login;

    @Before
    public void setUp() throws Exception {
        // A fresh server and account for each test. The account logs in as shop01 with secret1 and
        // carries id 1001.
        server = new PassportStandInServer();
        account = new PassportStandInServer.Account(1001, "shop01", "secret1", "13800000000", "Shop One");
        server.addAccount(account);
        server.start();
        // The lane URI points the SDK at the local server and is set before
        // EPassportInitAdapter.setUp runs.
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The context always reports RESUMED and ignores the result callback. Activities are
        // started on host so the test can pick their intents off host's shadow.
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
    }

    @After
    public void tearDown() throws Exception {
        if (login != null) {
            // Runs the rest of the lifecycle so the login screen does not stay alive into the next
            // test.
            login.pause().stop().destroy();
        }
        server.shutdown();
    }

    /**
     * Sends a default-scope request with empty args. Success and failure both land in result, so a
     * waiter stops on either.
     */
    private void call(String name, final AtomicReference<String> result) {
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis())
                .setSource("{\"name\":\"" + name + "\",\"scope\":\"default\",\"args\":{}}").build(),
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
        call(name, result);
        waitFor(result);
        return result.get();
    }

    /**
     * Waits up to 60 rounds of 50 ms (3 s). On timeout it returns quietly with result still null,
     * so a caller's contains check then throws.
     */
    private static void waitFor(AtomicReference<String> result) throws Exception {
        for (int i = 0; i < 60 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** bizLogin opens the merchant login screen; a password login there answers the call with the session's token. */
    private String bizLogin() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        call("bizLogin", answer);
        Intent intent = null;
        // The login screen is started asynchronously, so this polls up to 100 rounds of 20 ms for
        // its intent.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(SellerAppEpassportLoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SellerAppEpassportLoginActivity> controller =
                Robolectric.buildActivity(SellerAppEpassportLoginActivity.class, intent);
        login = controller;
        // The AppCompat theme is set before setup so it applies when the screen creates its views.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        ShadowLooper.idleMainLooper();
        AccountLoginFragment2 form = null;
        // The password form is a child fragment of the screen's contentFragment. If several match,
        // the last one wins.
        for (Fragment fragment : controller.get().contentFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AccountLoginFragment2) {
                form = (AccountLoginFragment2) fragment;
            }
        }
        assertNotNull(form);
        form.accountInput.getEditText().setText("shop01");
        form.passwordInput.getEditText().setText("secret1");
        form.performLogin();
        // The bizLogin call left pending above completes once the login succeeds.
        waitFor(answer);
        return answer.get();
    }

    @Test
    public void bizLoginSessionCallsFollowLoginAndLogout() throws Exception {
        String answer = bizLogin();
        String token = EPassportSdkManager.getToken();
        // The SDK's token must be one the server issued for shop01, and bizLogin's answer must
        // carry it.
        assertEquals("shop01", server.accountForToken(token).login);
        assertTrue(answer, answer.contains(token));
        assertTrue(callAndWait("bizCheckSession").contains("\"code\":200"));
        String info = callAndWait("getBizUserInfo");
        assertTrue(info, info.contains("1001") && info.contains("shop01"));

        assertTrue(callAndWait("bizLogout").contains("\"code\":200"));
        // Logout revokes the token on the server and empties the app's user token.
        assertNull(server.accountForToken(token));
        assertEquals("", TalmeTiaProxy.INSTANCE.getService("user").get("token", ""));
        assertTrue(callAndWait("bizCheckSession").contains("not logged in"));
    }

    @Test
    public void unbindWxAccountEndsTheWechatBinding() throws Exception {
        bizLogin();
        String answer = callAndWait("unbindWxAccount");
        assertTrue(answer, answer.contains("\"code\":200"));
        // The server records the binding on the shared Account object itself, so the test reads
        // the field directly.
        assertFalse(account.wechatBound);
    }
}
