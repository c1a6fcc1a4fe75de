/*
 * Turns the shared build service's debug flag on and picks the Test environment through
 * KLEnvManager. It checks that the epassport and push services were switched and that a restart
 * dialog names the environment. The flag is reset in finally because TalmeTiaProxy services
 * outlive the test.
 */
package com.rentenia.android.sellermp.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.rentenia.android.debug.switchenv.KLEnvManager;
import com.rentenia.android.debug.switchenv.model.KLEnvInfo;
import com.rentenia.android.sellermp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * In a debug build, picking an environment (listener registered at the app's start) switches the SDKs' settings
 * and asks on the top activity to restart.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {

    @Test
    public void pickingTheTestEnvironmentSwitchesTheSdkSettings() {
        TalmeTiaProxy.INSTANCE.getService("build").put("debug", true);
        try {
            // A started activity gives the switch a top activity to show its dialog on.
            Robolectric.buildActivity(Activity.class).setup();
            KLEnvManager.getInstance().setEnvInfo(new KLEnvInfo("Test", "test", new ArrayList<>(), ""));
            // Picking Test is expected to set epassport envType to 1 and push isBeta to true.
            assertEquals(Integer.valueOf(1), TalmeTiaProxy.INSTANCE.getService("epassport").get("envType", 0));
            assertEquals(Boolean.TRUE, TalmeTiaProxy.INSTANCE.getService("push").get("isBeta", false));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView message = dialog.findViewById(R.id.kl_dialog_message);
            assertTrue(String.valueOf(message.getText()), message.getText().toString().contains("Test"));
        } finally {
            TalmeTiaProxy.INSTANCE.getService("build").put("debug", false);
        }
    }
}
