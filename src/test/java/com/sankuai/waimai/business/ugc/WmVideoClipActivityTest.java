package com.sankuai.waimai.business.ugc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.waimai.ugc.creator.ability.videoclip.VideoClipAbilityBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The clip page opens by its route, keeps the picked range within the session's clip limits
 * (3 s to 60 s by default) and hands that range to the filter page.
 */
@RunWith(RobolectricTestRunner.class)
public class WmVideoClipActivityTest {

    @Test
    public void clipPageKeepsTheRangeInLimitsAndOpensTheFilterPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.launchPage(host, "VIDEO_CLIP_PAGE", null, 0, 2);
        Intent clipIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(WmVideoClipActivity.class.getName(), clipIntent.getComponent().getClassName());

        WmVideoClipActivity clip = Robolectric.buildActivity(WmVideoClipActivity.class, clipIntent).setup().get();
        VideoClipAbilityBlock page = (VideoClipAbilityBlock) clip.page;
        VideoData video = new VideoData();
        video.videoDuration = 100000;
        page.videoData = video;

        // 0..100 s is longer than 60 s, so the start follows the end
        page.onRangeMoved(false, 100000);
        assertEquals(40000, page.clipStartTime);
        // a start closer than 3 s to the end stops 3 s before it
        page.onRangeMoved(true, 99000);
        assertEquals(97000, page.clipStartTime);
        assertEquals(100000, page.clipEndTime);

        page.openFilterPage();
        ShadowActivity.IntentForResult forResult = shadowOf(clip).getNextStartedActivityForResult();
        assertEquals(VideoClipAbilityBlock.REQUEST_CODE_FILTER, forResult.requestCode);
        Intent filterIntent = forResult.intent;
        assertEquals(WmVideoEditActivity.class.getName(), filterIntent.getComponent().getClassName());
        assertEquals(97000, filterIntent.getLongExtra("clipStartTime", -1));
        assertEquals(100000, filterIntent.getLongExtra("clipEndTime", -1));
    }
}
