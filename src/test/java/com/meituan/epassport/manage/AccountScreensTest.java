/*
 * Robolectric tests that open the passport SDK's account screens from a bare Intent against a
 * local passport server, then check the first find-account step, the verification list, the
 * licence dialog and the password length check. Each test depends on setUp having started the
 * server and pointed the SDK's lane URI at it before the SDK is initialised. tearDown shuts the
 * server down after every test.
 */
package com.meituan.epassport.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.customerv2.findaccount.FindAccountFragment;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.verification.VerificationFragment;
import com.meituan.epassport.manage.customerv2.verification.telicense.LicenseVerificationFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Account screens of the passport SDK, opened by their manifest entries: find account and modify password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Created and started fresh for each test, and shut down in tearDown.
     */
    private PassportStandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before getBaseUrl is read on the following lines.
        server = new PassportStandInServer();
        server.start();
        // The lane URI is written into the "epassport" service map before initialisation, so the
        // SDK's requests go to the local server.
        TalmeTiaProxy.INSTANCE.getService("epassport").put("laneUri", server.getBaseUrl());
        // The two null arguments are passed through unchanged; this test only needs the
        // application context.
        EPassportInitAdapter.setUp(RuntimeEnvironment.getApplication(), null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the screen with an empty Intent, runs it through setup, then polls the main looper so
     * that posted work can settle before the activity is returned.
     */
    private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent());
        // The theme is set on the unstarted activity before setup, because the layouts are
        // inflated during setup.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        // Ten rounds of a 20 ms sleep followed by an idle give background work about 200 ms to
        // post its results to the main looper.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return controller.get();
    }

    @Test
    public void findAccountOpensOnItsFirstStep() throws Exception {
        CustomerFindManagerActivity screen = open(CustomerFindManagerActivity.class);
        assertFalse(screen.isFinishing());
        Fragment step = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // The message shows the fragment actually found, or "null" if the container is empty.
        assertTrue(String.valueOf(step), step instanceof FindAccountFragment);
    }

    /** A verification mode the app does not know is left out of the list rather than crashing the step. */
    @Test
    public void findAccountSkipsAnUnknownVerificationMode() {
        // The only person mode set is one that buildPersonItems is expected not to map to an item.
        CategoryInfo category = new CategoryInfo();
        category.setPerson(new String[]{"PERSONAL_LEGAL_PERSON_VIDEO"});
        // The method is called on a fragment that is never attached, so it must build the list
        // from the category alone.
        assertTrue(new VerificationFragment().buildPersonItems(category).isEmpty());
    }

    /** The licence step's "not authorised" dialog, built with button style 1, opens. */
    @Test
    public void licenceNotAuthorisedDialogOpens() throws Exception {
        CustomerFindManagerActivity screen = open(CustomerFindManagerActivity.class);
        LicenseVerificationFragment step = new LicenseVerificationFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the error
        // callback runs.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.container, step).commitNow();
        // The callback receives a ServerException with code 2051, as the server would report it.
        step.onLicenseNotAuthorized(new ServerException(2051, "not authorised"));
        // The dialog is shown through the main looper, so the looper is drained before checking
        // it.
        ShadowLooper.idleMainLooper();
        // This reads the fragment's dialog field directly, so the test fails if that field is
        // renamed or made private.
        assertTrue(step.dialog.getDialog().isShowing());
    }

    @Test
    public void modifyPasswordRefusesAShortNewPassword() throws Exception {
        // Only the FragmentActivity API is needed, so the screen is typed as FragmentActivity.
        FragmentActivity screen = open(EPassportModifyPasswordActivity.class);
        ((TextView) screen.findViewById(R.id.origin_pwd)).setText("secret1");
        ((TextView) screen.findViewById(R.id.new_pwd)).setText("a1");
        // Text watchers may post updates, and these are drained before the click so that the
        // button sees both fields.
        ShadowLooper.idleMainLooper();
        // The new password "a1" has only two characters, which should fail the length check before
        // any request is sent.
        screen.findViewById(R.id.complete_button).performClick();
        ShadowLooper.idleMainLooper();
        // The expected text is read from the app's own string resource, so a change to its wording
        // does not break the test.
        assertEquals(screen.getString(R.string.epassport_password_length_error), ShadowToast.getTextOfLatestToast());
    }
}
