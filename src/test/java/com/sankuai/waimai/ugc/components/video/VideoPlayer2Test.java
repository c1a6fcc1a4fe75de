/*
 * Initialises the app with consent, then registers media info for one url with Robolectric's
 * ShadowMediaPlayer. A VideoPlayer2 is pointed at that url and prepared. The play state must read
 * 1 straight after prepare and 2 only after the main looper runs.
 */
package com.sankuai.waimai.ugc.components.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The inline feed video prepares its url through the VOD player library and reaches the prepared state. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayer2Test {

    @Test
    public void prepareReachesPreparedState() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        String url = "https://video.example/feed.mp4";
        // MediaInfo takes a duration of 15000 ms and a preparation delay of 0. A player given this
        // url therefore finds known media that prepares without delay under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        VideoPlayer2 video = new VideoPlayer2(activity);
        video.setVideoUrl(url);
        video.prepare();
        // Checking before idling shows that the state change to 2 is not made inside prepare()
        // itself.
        assertEquals(1, video.getPlayState());
        // Running queued main-looper work delivers whatever moves the state from 1 to 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, video.getPlayState());
    }
}
