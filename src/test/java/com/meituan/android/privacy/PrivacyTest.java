/*
 * Brings the app up as after an accepted privacy dialog, then checks the privacy layer that the
 * privacy.init task set up. Permission checks go through KLAppUtil.hasPermission with a business
 * id and a permission id, compared before and after Robolectric grants the Android permissions.
 * The foreground flag of PrivacyAppState is read while an activity is resumed and again after it
 * stops.
 */
package com.meituan.android.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.privacy.impl.PrivacyAppState;
import com.meituan.android.privacy.impl.PrivacyCenter;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.share.KLAppUtil;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** After privacy.init, the permission guard answers from the granted Android permissions and the app state follows the screens. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void theGuardFollowsTheGrantAndTheAppStateFollowsTheScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // The static prefs field is cleared first so the saved result does not rest on one a
        // previous test left behind.
        PrivacyResult.prefs = null;
        // The saved acceptance lets initAppCreate(true) run the privacy.init task, whose outcome
        // the reporter records as "ok".
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("privacy.init"));
        // The UUID in the privacy config must equal the one the device service hands out, with ""
        // as that service's default.
        assertEquals(TalmeTiaProxy.INSTANCE.getService("device").get("uuid", ""), PrivacyCenter.getConfig().getUuid());

        // No permission is granted yet, so the guard refuses.
        assertFalse(KLAppUtil.hasPermission(app, "share", "Camera"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(KLAppUtil.hasPermission(app, "share", "Camera"));
        // a location id needs both location permissions
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the coarse permission is granted at this point, so the location id is still
        // refused.
        assertFalse(KLAppUtil.hasPermission(app, "share", "Locate.once"));

        // setup resumes the activity, which makes the app count as in the foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(PrivacyAppState.isForeground());
        // Pausing and stopping the only screen moves the app to the background.
        screen.pause().stop();
        assertFalse(PrivacyAppState.isForeground());
    }
}
