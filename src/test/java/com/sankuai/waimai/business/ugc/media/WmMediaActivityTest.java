package com.sankuai.waimai.business.ugc.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sankuai.waimai.ugc.creator.ability.album.AlbumAbilityFragment;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The media page opens by its route; an album-only source shows the album without a tab bar. */
@RunWith(RobolectricTestRunner.class)
public class WmMediaActivityTest {

    @Test
    public void albumOnlyMediaPageShowsTheAlbumWithoutTabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putInt("sourceType", 1);
        RouterUtils.launchPage(host, "MEDIA_SELECT_PAGE", params, 0, 2);
        Intent mediaIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(WmMediaActivity.class.getName(), mediaIntent.getComponent().getClassName());

        WmMediaActivity media = Robolectric.buildActivity(WmMediaActivity.class, mediaIntent).setup().get();
        assertEquals(1, media.mediaFragment.tabTypes.length);
        assertEquals(View.GONE, media.mediaFragment.tabLayout.getVisibility());
        assertTrue(media.mediaFragment.currentFragment instanceof AlbumAbilityFragment);
    }
}
