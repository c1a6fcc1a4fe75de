/*
 * Launches WmCameraActivity twice with the same preview intent and different "router_mode" extras,
 * then reads CreatorManager's global config. In mode 2 the config must come from the intent, so
 * extra "mode" 1 becomes media type 1. In mode 3 a config set beforehand must still be the very
 * same object afterwards.
 */
package com.sankuai.waimai.ugc.creator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.sankuai.waimai.business.ugc.WmCameraActivity;
import com.sankuai.waimai.ugc.creator.manager.CreatorConfig;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A creator page opened in router mode 2 takes its config from the intent; other modes keep the stored one. */
@RunWith(RobolectricTestRunner.class)
public class CreatorBaseActivityTest {

    @Test
    public void routerModeTwoReadsTheConfigFromTheIntent() {
        Intent intent = new Intent("com.sankuai.waimai.ugc.creator.IMAGE_PREVIEW")
                .putExtra("router_mode", 2).putExtra("mode", 1);
        // setup() runs the activity through create and resume, where the intent is read. The
        // config is checked only after that.
        Robolectric.buildActivity(WmCameraActivity.class, intent).setup();
        assertEquals(1, CreatorManager.getConfig().getMediaType());
    }

    @Test
    public void routerModeThreeKeepsTheStoredConfig() {
        // The stored config is built with an empty string and set before launch. assertSame then
        // checks identity, so even an equal replacement would fail.
        CreatorConfig stored = new CreatorConfig("");
        CreatorManager.setConfig(stored);
        Intent intent = new Intent("com.sankuai.waimai.ugc.creator.IMAGE_PREVIEW")
                .putExtra("router_mode", 3).putExtra("mode", 1);
        Robolectric.buildActivity(WmCameraActivity.class, intent).setup();
        assertSame(stored, CreatorManager.getConfig());
    }
}
