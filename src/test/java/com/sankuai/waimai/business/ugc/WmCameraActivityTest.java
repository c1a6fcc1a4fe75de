/*
 * Checks the router's handling of the image preview route. A plain launch starts WmCameraActivity
 * with the preview action. Building that activity from the intent gives the single-image preview
 * block, with a rounded image view in its preview container and one view in its action bar. A
 * second test shows that an unknown page name starts nothing, and that opening for a result
 * forwards the request code and sets router_mode to 3.
 */
package com.sankuai.waimai.business.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.ugc.creator.ability.preview.SingleImagePreviewAbilityBlock;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.widgets.round.RoundCornerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The image preview page opens through the creator router's intent action and shows its preview. */
@RunWith(RobolectricTestRunner.class)
public class WmCameraActivityTest {

    @Test
    public void imagePreviewPageOpensThroughTheRouter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Null params are accepted; the preview page still builds and shows its image view without
        // any media passed.
        RouterUtils.launchPage(host, "IMAGE_PREVIEW_PAGE", null, 0, 2);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WmCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sankuai.waimai.ugc.creator.IMAGE_PREVIEW", started.getAction());

        WmCameraActivity page = Robolectric.buildActivity(WmCameraActivity.class, started).setup().get();
        assertTrue(page.page instanceof SingleImagePreviewAbilityBlock);
        ViewGroup preview = page.findViewById(R.id.fl_preview_container);
        assertTrue(preview.getChildAt(0) instanceof RoundCornerImageView);
        ViewGroup actionBar = page.findViewById(R.id.fl_preview_actionbar_container);
        assertEquals(1, actionBar.getChildCount());
    }

    @Test
    public void requestCodeStartsForResultAndUnknownPageStartsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.launchPage(host, "NO_SUCH_PAGE", null, 0, 2);
        // Nothing was started for the unknown name, so the started-activity queue is empty and
        // returns null.
        assertNull(shadowOf(host).getNextStartedActivity());

        // This route goes through startActivityForResult, so the intent is read from the
        // for-result queue along with its request code.
        RouterUtils.openPageForResult(host, "IMAGE_PREVIEW_PAGE", null, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        // A plain launch is given mode 2 explicitly, while this path stamps 3 itself; the 0
        // default makes a missing extra fail.
        assertEquals(3, forResult.intent.getIntExtra("router_mode", 0));
    }
}
