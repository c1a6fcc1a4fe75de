/*
 * Launches the filter page through the router without params and builds it from the started
 * intent. It then hands the page's block a VideoData through onVideoRecorded, and checks that the
 * activity finishes with RESULT_OK and returns that video under output_media_data.
 */
package com.sankuai.waimai.business.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.waimai.ugc.creator.ability.videofilter.VideoFilterAbilityBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter page opens by its route and returns the composed video to its caller. */
@RunWith(RobolectricTestRunner.class)
public class WmVideoEditActivityTest {

    @Test
    public void filterPageReturnsTheComposedVideo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.launchPage(host, "VIDEO_FILTER_PAGE", null, 0, 2);
        Intent filterIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(WmVideoEditActivity.class.getName(), filterIntent.getComponent().getClassName());

        WmVideoEditActivity edit = Robolectric.buildActivity(WmVideoEditActivity.class, filterIntent).setup().get();
        VideoFilterAbilityBlock page = (VideoFilterAbilityBlock) edit.page;
        VideoData composed = new VideoData();
        // Only videoPath is set, which is enough to recognise the object in the result.
        composed.videoPath = "/data/out.mp4";
        page.onVideoRecorded(composed);

        // Recording a video ends the page at once, with no further user step.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        VideoData result = shadowOf(edit).getResultIntent().getParcelableExtra("output_media_data");
        // A matching path shows that the video handed to onVideoRecorded is the one placed in the
        // result intent.
        assertEquals("/data/out.mp4", result.videoPath);
    }
}
