/*
 * Runs the scan-to-log-in flow against a local passport server that has one account added before
 * it starts. setUp logs that account in over plain HTTP and hands the token to
 * EPassportSdkManager, so the scanner acts as a signed-in merchant. The test opens a QR session on
 * the server, passes its text to the scanner as a decode result, waits for the confirm screen's
 * intent, then starts that screen from the same intent and clicks confirm. The session's scannedBy
 * and loggedIn fields record each step, so the test can show that scanning alone does not log the
 * web page in.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.standin.PassportStandInServer;
import com.rentenia.android.sellermp.R;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** A logged-in merchant scans the web login's QR code and confirms it, which logs the web page in. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrLoginTest {

    private PassportStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new PassportStandInServer();
        // The account must be added before start so the running server knows it when the login
        // request arrives.
        server.addAccount(new PassportStandInServer.Account(1001, "shop01", "secret1", "13800000000", "Shop One"));
        server.start();
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
        // The token is stored after the adapter is set up, so the SDK starts out holding a
        // session.
        EPassportSdkManager.setToken(passwordLogin("shop01", "secret1"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The session the app holds after an earlier login. */
    private String passwordLogin(String login, String password) throws Exception {
        // Posts straight to the server's password endpoint, bypassing the SDK, to obtain a token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/gw/login/password").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            // The fields are joined without URL encoding, so login and password must not contain &
            // or =.
            out.write(("login=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // With the "\A" delimiter the Scanner returns the whole stream as one token; an empty
            // body makes next() throw NoSuchElementException.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The token sits at data.accessToken.accessToken; if any of these members is missing,
            // a NullPointerException is thrown.
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("accessToken").get("accessToken").getAsString();
        }
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls up to 60 times at 50 ms intervals, about 3 s, and stops as soon as done returns
        // true; on timeout it returns quietly, so callers assert afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void scannedCodeIsConfirmedForTheWebPage() throws Exception {
        PassportStandInServer.QrSession web = server.openQrSession();
        EPassportScanQRActivity scanner = Robolectric.buildActivity(EPassportScanQRActivity.class).setup().get();
        scanner.onDecodeResult(new DecodeResult(web.qrText(), "QR_CODE", 0));
        // A one-element array lets the lambda keep the intent it finds, since a captured local
        // variable cannot be reassigned.
        Intent[] confirm = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(scanner).getNextStartedActivity();
            // Started intents that have no component are skipped, and polling continues until one
            // naming an activity appears.
            if (next != null && next.getComponent() != null) {
                confirm[0] = next;
            }
            return confirm[0] != null;
        });
        assertNotNull(confirm[0]);
        assertEquals(EPassportScanConfirmLoginActivity.class.getName(), confirm[0].getComponent().getClassName());
        assertEquals("shop01", web.scannedBy.login);
        // The server saw the scan, but loggedIn stays null until the merchant confirms.
        assertNull(web.loggedIn);

        // Building the activity from the captured intent gives the confirm screen the extras the
        // scanner put on it.
        ActivityController<EPassportScanConfirmLoginActivity> controller =
                Robolectric.buildActivity(EPassportScanConfirmLoginActivity.class, confirm[0]).setup();
        controller.get().findViewById(R.id.confirm_btn).performClick();
        // Waits for both the server's login record and the screen finishing, because either one
        // may happen first.
        waitFor(() -> web.loggedIn != null && controller.get().isFinishing());
        assertEquals("shop01", web.loggedIn.login);
        assertTrue(controller.get().isFinishing());
    }
}
