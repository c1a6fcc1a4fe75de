/*
 * Drives a business video view against Robolectric's shadow media player in two tests. Each test
 * first marks privacy as accepted, runs the application's create path and registers a media entry
 * for its own url. The first test records every target status the view reports, drains the main
 * looper and then checks the order. The second sets a playback rate after play and reads it back.
 * The media entry is registered before play, and the listener is attached before setVideoInfo and
 * play, so that the very first status is captured.
 */
package com.sankuai.meituan.mtvodbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

/** The business video view plays a video's url through its cached player: opening (1), then stream ready (2). */
@RunWith(RobolectricTestRunner.class)
public class MTVodBusinessViewTest {

    @Test
    public void playOpensTheVideoAndReportsItReady() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        // The privacy result is saved as accepted before initAppCreate runs, so the create path
        // finds privacy already accepted.
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        String url = "https://video.example/business.mp4";
        // Robolectric's MediaInfo takes a duration and a preparation delay: here 20000 ms and no
        // delay, so preparation can finish as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MTVodBusinessView view = new MTVodBusinessView(activity, new BusinessConfig.BusinessConfigBuilder("shop", "biz_demo").build());
        // Only toStatus is kept, in the order the listener is called, so index 0 is the first
        // transition the view reported.
        final List<Integer> statuses = new ArrayList<>();
        view.setOnStatusListener(new CachedPlayer.OnPlayerStatusListener() {
            @Override
            public void onStatus(MTVodBusinessView v, int fromStatus, int toStatus, Bundle param) {
                statuses.add(toStatus);
            }
        });
        view.setVideoInfo(new VideoInfo("v1", url), CachedPlayer.VideoType.VIDEO);
        // play() answers 0 synchronously; the statuses it triggers are checked only after the
        // looper is drained.
        assertEquals(0, view.play());
        // Status changes posted to the main looper reach the listener only once it is idled, so
        // both assertions come after this.
        shadowOf(Looper.getMainLooper()).idle();

        // The first status must be exactly 1, while 2 only has to appear somewhere in the list,
        // which is printed if it is missing.
        assertEquals(1, (int) statuses.get(0));
        assertTrue(statuses.toString(), statuses.contains(2));
    }

    @Test
    public void rateReadsBackTheRateSet() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        String url = "https://video.example/rate.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MTVodBusinessView view = new MTVodBusinessView(activity, new BusinessConfig.BusinessConfigBuilder("shop", "biz_demo").build());
        view.setVideoInfo(new VideoInfo("v2", url), CachedPlayer.VideoType.VIDEO);
        view.play();
        // The rate is set after play, on the player that play() brought up.
        view.setRate(1.5f);

        // A zero delta means exact float equality, which holds because 1.5f is exactly
        // representable.
        assertEquals(1.5f, view.getRate(), 0f);
    }
}
