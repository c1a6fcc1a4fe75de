/*
 * Creates the MSIVideo component through a page portal, attaches it to an activity, then sends
 * VideoContext.play and VideoContext.pause addressed to that view and checks the player's state
 * after each. The view and page ids given to createView, 5 and 1, are what each later call's
 * uiArgs name, which is how the calls find this view. The media player is Robolectric's shadow,
 * told about the clip in advance.
 */
package com.meituan.android.msi_video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The bridge video component: made by the portal as a page asks for it, then played and paused through "VideoContext.*". */
@RunWith(RobolectricTestRunner.class)
public class VideoComponentTest {

    /**
     * A fixed wait of 20 rounds of 20 ms, about 400 ms, idling the main looper each round; unlike
     * the polling loops it has no condition to stop early on.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void videoPlaysAndPausesThroughTheBridge() throws Exception {
        BridgeCalls.startApp();
        // The device's media player knows this clip (10 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///clip.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal portal = BridgeCalls.pagePortal(activity);
        View view = portal.createView("MSIVideo", "5", "1", new JSONObject("{\"src\":\"file:///clip.mp4\"}"), null);
        // Attaching the view to a window and then idling the looper lets work posted on attach run
        // before the player is read.
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        // The container holds the player view in mNewVideoView; isPlaying is read from it.
        MsiVideoView2 video = ((MsiVideoContainer) view).mNewVideoView;

        // VideoContext calls answer nothing; their effect is on the player.
        BridgeCalls.call(portal, "{\"name\":\"VideoContext.play\",\"args\":{},\"uiArgs\":{\"viewId\":\"5\",\"pageId\":\"1\"}}", 100);
        settle();
        assertTrue(video.isPlaying());
        BridgeCalls.call(portal, "{\"name\":\"VideoContext.pause\",\"args\":{},\"uiArgs\":{\"viewId\":\"5\",\"pageId\":\"1\"}}", 100);
        settle();
        assertFalse(video.isPlaying());
    }
}
