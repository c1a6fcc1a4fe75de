/*
 * Runs the account-management screens end to end under Robolectric, against a local
 * PassportStandInServer created fresh for each test. setUp seeds the server with two accounts,
 * sends the "epassport" service's laneUri to its base URL and initialises the SDK. It then logs
 * shop01 in over plain HTTP so the screens act for that session. Each test opens a screen or hosts
 * a fragment, fills fields and clicks. It then polls with waitUntil, which drains the main looper
 * between sleeps so callbacks posted from network threads run. Finally it asserts on the server's
 * records, the shared account object, toasts or dialogs.
 */
package com.meituan.epassport.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.manage.addaccount.AddAccountFragment;
import com.meituan.epassport.manage.bindemail.BindEmailFragment;
import com.meituan.epassport.manage.bindemail.RebindEmailFragment;
import com.meituan.epassport.manage.addaccount.EPassportAddAccountActivity;
import com.meituan.epassport.manage.bindphone.BindPhoneDialog;
import com.meituan.epassport.manage.bindphone.BindPhoneFragment;
import com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity;
import com.meituan.epassport.manage.bindphone.RebindPhoneFragment;
import com.meituan.epassport.manage.device.view.DeviceLogFragment;
import com.meituan.epassport.manage.device.view.DeviceManageFragment;
import com.meituan.epassport.manage.device.view.EPassportDeviceLogAcitvity;
import com.meituan.epassport.manage.device.view.EPassportDeviceManageAcitvity;
import com.meituan.epassport.manage.modifypassword.EPassportModifyPasswordActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The account screens a logged-in merchant opens (manifest entries): change phone, password, add account, devices, login log. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    /**
     * The uuid sent with setUp's login. The device and login-log tests match it against entries to
     * tell this app's session from one opened as "pc-web-1".
     */
    private static final String APP_DEVICE = "app-device-1";

    private PassportStandInServer server;
    private PassportStandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps sent codes, tokens and account edits from leaking between
        // tests. account keeps a reference to shop01's record, and tests read its mobile, email
        // and password after the screens act. The server therefore changes this same object.
        server = new PassportStandInServer();
        account = new PassportStandInServer.Account(1001, "shop01", "secret1", "13800000000", "Shop One");
        server.addAccount(account);
        server.addAccount(new PassportStandInServer.Account(1002, "shop02", "secret2", "13800000002", "Shop Two"));
        server.start();
        // Both service values are set before the SDK setup and before any screen opens.
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        TalmeTiaProxy.INSTANCE.getService("device").put("uuid", APP_DEVICE);
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
        // This login uses APP_DEVICE as its uuid. That is why the device list later marks the
        // matching entry as the current device.
        EPassportSdkManager.setToken(passwordLogin("shop01", "secret1", APP_DEVICE));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so no server is left running into the next
        // test.
        server.shutdown();
    }

    /** A login from some device; answers its access token. */
    private String passwordLogin(String login, String password, String uuid) throws Exception {
        // The form body is not URL-encoded, so login and password must not contain '&' or '='. The
        // uuid travels as a query parameter instead.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/gw/login/password?uuid=" + uuid).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("login=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The "\A" delimiter makes the whole body one token. An empty body would make next()
            // throw rather than return an empty string.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Reads data.accessToken.accessToken. A body missing any of these levels fails here
            // with an exception, not a null token.
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("accessToken").get("accessToken").getAsString();
        }
    }

    /**
     * The AppCompat theme is set before setup because onCreate runs inside setup, and AppCompat
     * activities reject a non-AppCompat theme. Idling afterwards runs work the screen posted while
     * starting, so the returned activity has its views and listeners ready.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void type(EditText field, String text) {
        // Guards that only password fields are typed this way. Masking with TYPE_MASK_VARIATION
        // compares the variation bits alone and ignores the class bits.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType() & InputType.TYPE_MASK_VARIATION);
        field.requestFocus();
        // Text goes in through the field's input connection, as a keyboard would send it. A
        // newCursorPosition of 1 places the cursor after the inserted text.
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        ShadowLooper.idleMainLooper();
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Polls at most 80 times at 50 ms, about four seconds. If the condition never holds it
        // returns quietly, so every caller asserts on its own afterwards.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling after each sleep lets results posted to the main thread by network callbacks
            // run before the next check.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The force-bind prompt the screen shows, or null. */
    private static BindPhoneDialog forceBindPrompt(FragmentActivity screen) {
        // The prompt is looked up by the "dialog" tag. It is null until the screen adds it and
        // again after it is dismissed, which the force-bind tests rely on.
        return (BindPhoneDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Waits for the force-bind prompt and taps its confirm button. */
    private static void confirmForceBind(FragmentActivity screen) throws Exception {
        // All three checks are needed: the fragment, its Dialog and the dialog being shown can
        // appear at different times.
        waitUntil(() -> forceBindPrompt(screen) != null && forceBindPrompt(screen).getDialog() != null
                && forceBindPrompt(screen).getDialog().isShowing());
        ShadowLooper.idleMainLooper(); // the prompt wires its buttons once it is shown
        forceBindPrompt(screen).getRightButton().performClick();
    }

    /** The change-phone form, noting whether its loading state was changed off the main thread. */
    public static class ThreadCheckedRebindPhoneFragment extends RebindPhoneFragment {
        /**
         * Set from whatever thread calls hideLoading and read by the test thread, hence volatile.
         * The |= keeps it true once any call is seen off the main looper.
         */
        volatile boolean loadingChangedOffMainThread;

        @Override
        public void hideLoading() {
            loadingChangedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
            super.hideLoading();
        }
    }

    /** Change phone: the code sent to the old mobile first, then the new mobile's code binds it. */
    @Test
    public void rebindPhoneMovesTheAccountToTheNewMobile() throws Exception {
        // These extras tell the bind-phone screen the account already has a mobile, so it hosts
        // the change-phone form with 13800000000 as the old number.
        Intent intent = new Intent().putExtra("current_account_already_binded", true).putExtra("phone_num", "13800000000");
        FragmentActivity screen = open(EPassportBindPhoneActivity.class, intent);
        RebindPhoneFragment form = (RebindPhoneFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        form.mOldCountdownButton.performClick();
        waitUntil(() -> server.lastCode("13800000000") != null);
        form.mOldSmsCodeInput.getEditText().setText(server.lastCode("13800000000"));
        form.mBindButton.performClick();
        // step becomes 1 once the old mobile's code has been verified and the form has moved on to
        // the new mobile.
        waitUntil(() -> form.step == 1);
        assertEquals(1, form.step);

        Thread.sleep(1100); // the bind button takes one tap a second
        form.mPhoneInput.getEditText().setText("13700000003");
        form.mNewCountdownButton.performClick();
        waitUntil(() -> server.lastCode("13700000003") != null);
        form.mSmsCodeInput.getEditText().setText(server.lastCode("13700000003"));
        form.mBindButton.performClick();
        waitUntil(screen::isFinishing);

        // The same account object now maps to the new mobile, and nothing maps to the old one, so
        // the number was moved rather than copied.
        assertEquals(account, server.accountForMobile("13700000003"));
        assertNull(server.accountForMobile("13800000000"));
        assertTrue(screen.isFinishing());
    }

    /** Bind email (no screen in the tree hosts it, so a plain activity does): the code sent to the email binds it. */
    @Test
    public void bindEmailSetsTheAccountsEmail() throws Exception {
        // The form is added to android.R.id.content with commitNow, so its views exist before the
        // next line touches them.
        FragmentActivity screen = open(FragmentActivity.class, new Intent());
        BindEmailFragment form = BindEmailFragment.newInstance();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.emailEdit.getEditText().setText("shop01@example.com");
        form.codeButton.performClick();
        waitUntil(() -> server.lastEmailCode("shop01@example.com") != null);
        form.smsCodeEdit.getEditText().setText(server.lastEmailCode("shop01@example.com"));
        form.bindButton.performClick();
        // Waits for both the email update and the screen finishing, because they can land at
        // different times.
        waitUntil(() -> "shop01@example.com".equals(account.email) && screen.isFinishing());

        assertEquals("shop01@example.com", account.email);
        assertTrue(screen.isFinishing());
    }

    /** A wrong email code: the server's message is shown and no email is bound. */
    @Test
    public void bindEmailWithAWrongCodeShowsTheServerMessage() throws Exception {
        FragmentActivity screen = open(FragmentActivity.class, new Intent());
        BindEmailFragment form = BindEmailFragment.newInstance();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.emailEdit.getEditText().setText("shop01@example.com");
        form.smsCodeEdit.getEditText().setText("123456");
        ShadowLooper.idleMainLooper(); // the bind button's click listener is set on the main looper
        form.bindButton.performClick();
        // The expected text is the message the server returns for a rejected code. Matching it
        // exactly shows the screen surfaces the server's own message.
        waitUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertNull(account.email);
    }

    /** Typed as a keyboard types (through the field's input connection); the labelled button turns on once both are filled. */
    @Test
    public void modifyPasswordSetsTheNewOne() throws Exception {
        FragmentActivity screen = open(EPassportModifyPasswordActivity.class, new Intent());
        Button complete = screen.findViewById(R.id.complete_button);
        assertEquals(screen.getString(R.string.epassport_complete), complete.getText().toString());
        // The button starts disabled and only enables after both password fields receive input,
        // which the two type calls supply.
        assertFalse(complete.isEnabled());
        type(screen.findViewById(R.id.origin_pwd), "secret1");
        type(screen.findViewById(R.id.new_pwd), "NewPass123");
        assertTrue(complete.isEnabled());
        complete.performClick();
        waitUntil(() -> "NewPass123".equals(account.password) && screen.isFinishing());

        assertEquals("NewPass123", account.password);
        assertTrue(screen.isFinishing());
    }

    /** The server refuses a wrong old password; its message is shown and nothing changes. */
    @Test
    public void modifyPasswordWithAWrongOldOneShowsTheServerMessage() throws Exception {
        FragmentActivity screen = open(EPassportModifyPasswordActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.origin_pwd)).setText("notmine1");
        ((TextView) screen.findViewById(R.id.new_pwd)).setText("NewPass123");
        screen.findViewById(R.id.complete_button).performClick();
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The stored password is unchanged and the screen stays open after the refusal.
        assertEquals("secret1", account.password);
        assertFalse(screen.isFinishing());
    }

    /**
     * Logging in a second account from the add-account screen stores its session under "shop02",
     * and the saved token is one the server maps to shop02.
     */
    @Test
    public void addAccountKeepsTheSecondAccountsSession() throws Exception {
        FragmentActivity screen = open(EPassportAddAccountActivity.class, new Intent());
        AddAccountFragment form = (AddAccountFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        form.accountInput.getEditText().setText("shop02");
        form.passwordInput.getEditText().setText("secret2");
        screen.findViewById(R.id.account_login_btn).performClick();
        // AccountManager.getUser returns null until the login result has been saved, so the wait
        // ends only once the session is stored and the screen is closing.
        waitUntil(() -> AccountManager.getUser("shop02") != null && screen.isFinishing());

        assertEquals("shop02", server.accountForToken(AccountManager.getUser("shop02").getAccessToken()).login);
        assertTrue(screen.isFinishing());
    }

    /** A wrong password on the add-account screen: the message is shown and no loading dialog stays over the form. */
    @Test
    public void addAccountWithAWrongPasswordLeavesNoLoadingDialog() throws Exception {
        FragmentActivity screen = open(EPassportAddAccountActivity.class, new Intent());
        AddAccountFragment form = (AddAccountFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        form.accountInput.getEditText().setText("shop02");
        form.passwordInput.getEditText().setText("wrong-secret");
        screen.findViewById(R.id.account_login_btn).performClick();
        // Any toast means the login error has been handled. After that, no dialog may still be
        // showing over the form.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /** Devices still logged in are listed; logging out another one ends its session on the server. */
    @Test
    public void deviceScreenLogsOutAnotherDevice() throws Exception {
        // A second login for shop01 under another uuid, so the device list holds two sessions.
        String otherToken = passwordLogin("shop01", "secret1", "pc-web-1");
        FragmentActivity screen = open(EPassportDeviceManageAcitvity.class, new Intent());
        DeviceManageFragment list = (DeviceManageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> list.devices.size() == 2);
        assertEquals(2, list.devices.size());

        RecyclerView recycler = screen.findViewById(R.id.device_recyclerview);
        // Zero is an UNSPECIFIED measure spec. The layout at 1080x1920 makes the RecyclerView
        // create its row views; without it getChildCount would be 0 and no button could be found.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        View offline = null;
        // Keeps the last row whose offline button is visible. The asserts at the end show the
        // click ended the "pc-web-1" session, not this app's own.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View button = recycler.getChildAt(i).findViewById(R.id.tv_offline_btn);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                offline = button;
            }
        }
        assertNotNull(offline);
        offline.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for both sides: the server forgets the other token, and the list drops to one
        // entry.
        waitUntil(() -> server.accountForToken(otherToken) == null && list.devices.size() == 1);

        assertNull(server.accountForToken(otherToken));
        assertEquals(account, server.accountForToken(EPassportSdkManager.getToken()));
        assertEquals(1, list.devices.size());
        assertEquals(APP_DEVICE, list.devices.get(0).getUuid());
        // The remaining entry is this app's session, flagged as the current device.
        assertTrue(list.devices.get(0).isCurrentDevice());
    }

    @Test
    public void loginLogListsEachLoginNewestFirst() throws Exception {
        passwordLogin("shop01", "secret1", "pc-web-1");
        FragmentActivity screen = open(EPassportDeviceLogAcitvity.class, new Intent());
        DeviceLogFragment log = (DeviceLogFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> log.loginLogList.size() == 2);

        assertEquals(2, log.loginLogList.size());
        assertEquals("pc-web-1", log.loginLogList.get(0).getUuid());
        assertEquals(APP_DEVICE, log.loginLogList.get(1).getUuid());
    }

    /** Two fields flagged: the first of their two modify requests to succeed leaves the dialog and the other flag in place. */
    @Test
    public void sensitiveModifyWaitsForEveryFlaggedChange() throws Exception {
        FragmentActivity screen = open(FragmentActivity.class, new Intent());
        // A token model with both the login and the contact flagged for change, passed to the
        // dialog as its "user" argument.
        TokenBaseModel model = new TokenBaseModel();
        model.setNeedChange(new NeedChangeModel());
        model.getNeedChange().setNeedChangeLogin(true);
        model.getNeedChange().setNeedChangeContact(true);
        model.setBizAcct(new AccountInfo());
        model.getBizAcct().setLogin("shop01");
        model.getBizAcct().setContact("Shop One");
        Bundle args = new Bundle();
        args.putSerializable("user", model);
        SensitiveModifyFragment form = new SensitiveModifyFragment();
        form.setArguments(args);
        form.show(screen.getSupportFragmentManager(), "modify");
        ShadowLooper.idleMainLooper();
        form.accountInput.setText("shop01a");
        form.contactInput.setText("Contact A");
        // Clicking confirm with both fields filled starts the two modify requests.
        form.confirmButton.performClick();
        // onSuccess is called once by hand, standing for the answer to one request. No network
        // reply is awaited here.
        form.onSuccess(); // the presenter's answer to the first request
        ShadowLooper.idleMainLooper();

        // After one success the contact flag is still set and the dialog stays open, because it
        // waits for every flagged change.
        assertTrue(form.tokenModel.getNeedChange().isNeedChangeContact());
        assertTrue(form.getDialog().isShowing());
    }

    /** First bind of a mobile another account holds: confirming the force-bind prompt closes it and binds the mobile. */
    @Test
    public void bindPhoneForceBindConfirmClosesThePrompt() throws Exception {
        // Clearing the mobile makes the bind-phone screen, opened without extras, host the
        // first-bind form. 13800000002 belongs to shop02, so binding it brings up the force-bind
        // prompt.
        account.mobile = null;
        FragmentActivity screen = open(EPassportBindPhoneActivity.class, new Intent());
        BindPhoneFragment form = (BindPhoneFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        form.phoneEditText.getEditText().setText("13800000002");
        form.countdownButton.performClick();
        waitUntil(() -> server.lastCode("13800000002") != null);
        form.smsCodeEditText.getEditText().setText(server.lastCode("13800000002"));
        form.bindButton.performClick();
        confirmForceBind(screen);
        // The wait needs the mobile to have moved to shop01 and the prompt to be gone; confirming
        // must do both.
        waitUntil(() -> account.equals(server.accountForMobile("13800000002")) && forceBindPrompt(screen) == null);

        assertEquals(account, server.accountForMobile("13800000002"));
        assertNull(forceBindPrompt(screen));
    }

    /** Change phone to a mobile another account holds: confirming the force-bind prompt closes it and moves the mobile. */
    @Test
    public void rebindPhoneForceBindConfirmClosesThePrompt() throws Exception {
        Intent intent = new Intent().putExtra("current_account_already_binded", true).putExtra("phone_num", "13800000000");
        FragmentActivity screen = open(EPassportBindPhoneActivity.class, intent);
        RebindPhoneFragment form = (RebindPhoneFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        form.mOldCountdownButton.performClick();
        waitUntil(() -> server.lastCode("13800000000") != null);
        form.mOldSmsCodeInput.getEditText().setText(server.lastCode("13800000000"));
        form.mBindButton.performClick();
        waitUntil(() -> form.step == 1);

        // Same two-step change as above, but the new mobile belongs to shop02, which triggers the
        // prompt after the second bind tap.
        Thread.sleep(1100); // the bind button takes one tap a second
        form.mPhoneInput.getEditText().setText("13800000002");
        form.mNewCountdownButton.performClick();
        waitUntil(() -> server.lastCode("13800000002") != null);
        form.mSmsCodeInput.getEditText().setText(server.lastCode("13800000002"));
        form.mBindButton.performClick();
        confirmForceBind(screen);
        waitUntil(() -> account.equals(server.accountForMobile("13800000002")) && forceBindPrompt(screen) == null);

        assertEquals(account, server.accountForMobile("13800000002"));
        assertNull(forceBindPrompt(screen));
    }

    /** A wrong code for the old mobile: the error is handled on the main thread and its message shown. */
    @Test
    public void rebindPhoneWrongOldCodeIsHandledOnTheMainThread() throws Exception {
        Intent intent = new Intent().putExtra("current_account_already_binded", true).putExtra("phone_num", "13800000000");
        // A plain FragmentActivity carries the same extras the bind-phone screen would get, so the
        // subclassed form can be hosted instead.
        FragmentActivity screen = open(FragmentActivity.class, intent);
        ThreadCheckedRebindPhoneFragment form = new ThreadCheckedRebindPhoneFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        ShadowLooper.idleMainLooper(); // the bind button's click listener is set on the main looper
        // The old-mobile code is typed without sending one first, so the server has no match and
        // rejects it.
        form.mOldSmsCodeInput.getEditText().setText("12345");
        form.mBindButton.performClick();
        waitUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // hideLoading ran only on the main looper while the error was handled.
        assertFalse(form.loadingChangedOffMainThread);
    }

    /** Bind an email another account holds: confirming the force-bind prompt closes it and binds the email. */
    @Test
    public void bindEmailForceBindConfirmClosesThePrompt() throws Exception {
        // Giving shop02 this email means binding it to shop01 brings up the force-bind prompt.
        server.accountForMobile("13800000002").email = "shop02@example.com";
        FragmentActivity screen = open(FragmentActivity.class, new Intent());
        BindEmailFragment form = BindEmailFragment.newInstance();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.emailEdit.getEditText().setText("shop02@example.com");
        form.codeButton.performClick();
        waitUntil(() -> server.lastEmailCode("shop02@example.com") != null);
        form.smsCodeEdit.getEditText().setText(server.lastEmailCode("shop02@example.com"));
        form.bindButton.performClick();
        confirmForceBind(screen);
        waitUntil(() -> "shop02@example.com".equals(account.email) && forceBindPrompt(screen) == null);

        assertEquals("shop02@example.com", account.email);
        assertNull(forceBindPrompt(screen));
    }

    /** Change email to one another account holds: confirming the force-bind prompt closes it and moves the email. */
    @Test
    public void rebindEmailForceBindConfirmClosesThePrompt() throws Exception {
        // shop01 starts with an email of its own, and the intent's "email_num" extra names it as
        // the old address for the change-email form.
        account.email = "shop01@example.com";
        server.accountForMobile("13800000002").email = "shop02@example.com";
        FragmentActivity screen = open(FragmentActivity.class, new Intent().putExtra("email_num", "shop01@example.com"));
        RebindEmailFragment form = RebindEmailFragment.newInstance();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.oldCountdownButton.performClick();
        waitUntil(() -> server.lastEmailCode("shop01@example.com") != null);
        form.oldSmsCodeInput.getEditText().setText(server.lastEmailCode("shop01@example.com"));
        form.nextButton.performClick();
        // stepIndex becomes 1 after the old email's code is accepted, which switches the form to
        // the new-email step.
        waitUntil(() -> form.stepIndex == 1);

        Thread.sleep(1100); // the next button takes one tap a second
        form.newEmailInput.getEditText().setText("shop02@example.com");
        form.newCountdownButton.performClick();
        waitUntil(() -> server.lastEmailCode("shop02@example.com") != null);
        form.newSmsCodeInput.getEditText().setText(server.lastEmailCode("shop02@example.com"));
        form.nextButton.performClick();
        confirmForceBind(screen);
        waitUntil(() -> "shop02@example.com".equals(account.email) && forceBindPrompt(screen) == null);

        assertEquals("shop02@example.com", account.email);
        assertNull(forceBindPrompt(screen));
    }
}
