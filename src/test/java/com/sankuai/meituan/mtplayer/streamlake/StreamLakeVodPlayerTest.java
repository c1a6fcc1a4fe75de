/*
 * Plays media under Robolectric through the app's player factory and the video kit, with
 * ShadowMediaPlayer given a 30-second clip for each url used. Each test resets and saves the
 * privacy result as accepted and runs the application's initAppCreate before any player is made.
 * The first test checks the default core player class, the play events, the duration in progress
 * bundles, and the finish report, which it catches by wrapping the kit's log listener. The second
 * plays with the force-render flag on. The third builds a kit player straight from a two-quality
 * manifest and switches quality.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerBuilder;
import com.kwai.video.ksmediaplayerkit.logger.LogListener;
import com.kwai.video.ksmediaplayerkit.logger.LogManager;
import com.kwai.video.ksmediaplayerkit.logger.LogReporterAdapter;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The default (StreamLake) engine plays a url: the kit falls back to the system player, reports the stream as parsed, then its progress; a stop sends the finish report. */
@RunWith(RobolectricTestRunner.class)
public class StreamLakeVodPlayerTest {

    @Test
    public void defaultEnginePlaysAUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The privacy result is reset and saved as accepted, then the app is initialised with
        // true, the same three steps in every test.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        String url = "https://video.example/clip.mp4";
        // Shadow media info for this url: 30000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));

        VodPlayer2 player = PlayerFactory.createPlayer(app, "biz_demo");
        // The factory wraps a core player, and for biz_demo it must be this class.
        assertEquals("com.sankuai.meituan.mtplayer.streamlake.StreamLakeVodPlayer", player.corePlayer.getClass().getName());
        final List<Integer> events = new ArrayList<>();
        final List<Bundle> progress = new ArrayList<>();
        player.setListener(new PlayerCallback() {
            @Override
            public void onNetStatus(VodPlayer p, Bundle bundle) {
            }

            @Override
            public void onPlayEvent(VodPlayer p, int event, Bundle bundle) {
                events.add(event);
                // Only the bundles of event 2005 are kept as progress.
                if (event == 2005) {
                    progress.add(bundle);
                }
            }
        });
        // playUrl returns 0, and idling the looper then runs preparation and start.
        assertEquals(0, player.playUrl(url, "", MediaType2.VIDEO));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains(2013));
        assertTrue(player.isPlaying());

        // while it plays, the progress timer reports the clip's duration every second
        progress.clear();
        // Progress gathered before the clear is dropped, then the loop waits up to about 3 seconds
        // (300 × 10 ms) for a fresh report.
        for (int i = 0; i < 300 && progress.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // EVT_PLAY_DURATION_MS matches the 30000 ms given to the shadow.
        assertEquals(30000, progress.get(0).getInt("EVT_PLAY_DURATION_MS"));

        // stopping sends the kit's finish report through the adapter that the kit's init joined
        final LogListener joined = LogManager.getInstance().getListener();
        assertTrue(String.valueOf(joined), joined instanceof LogReporterAdapter);
        final List<String> reports = new ArrayList<>();
        // The wrapper records each reportEvent category and still forwards both methods to the
        // joined adapter.
        LogManager.getInstance().setListener(new LogListener() {
            @Override
            public void reportEvent(String cat, String content, boolean error) {
                reports.add(cat);
                joined.reportEvent(cat, content, error);
            }

            @Override
            public void reportEventDetail(String subCat, String cat, String content, boolean error) {
                joined.reportEventDetail(subCat, cat, content, error);
            }
        });
        // The finally block puts the joined adapter back even if stopping throws, so later logging
        // goes through it as before.
        try {
            player.stopPlay(true);
            for (int i = 0; i < 300 && reports.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            LogManager.getInstance().setListener(joined);
        }
        // Exactly one category, VP_PLAYFINISHED, is reported after the stop.
        assertEquals("[VP_PLAYFINISHED]", reports.toString());
    }

    /** With the first-frame notify (force render) variant, the public status follows the kit's states too: 3 while playing. */
    @Test
    public void forceRenderVariantReportsPlayingStatus() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        String url = "https://video.example/notify.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The flag is static, so the finally block resets it for whatever runs next.
        PlayerAbTestConfig.forceRenderEnabled = true;
        try {
            VodPlayer2 player = PlayerFactory.createPlayer(app, "biz_demo");
            assertEquals(0, player.playUrl(url, "", MediaType2.VIDEO));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player.isPlaying());
            // With this flag on, getStatus is 3 while playing.
            assertEquals(3, player.getStatus());
            player.stopPlay(true);
        } finally {
            PlayerAbTestConfig.forceRenderEnabled = false;
        }
    }

    /** A manifest player switched by quality type through the one-argument call plays that quality. */
    @Test
    public void manifestPlayerSwitchesToTheRequestedQuality() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        JSONArray reps = new JSONArray();
        for (String quality : new String[]{"360p", "480p"}) {
            String url = "https://video.example/" + quality + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
            // Two representations get ids 1 and 2 (reps.length() + 1 before each put): 360p and
            // 480p, each with a url known to the shadow.
            reps.put(new JSONObject().put("id", reps.length() + 1).put("url", url).put("width", 360).put("height", 640).put("qualityType", quality));
        }
        String manifest = new JSONObject().put("videoId", "v_switch").put("adaptationSet", new JSONArray()
                .put(new JSONObject().put("codec", "avc").put("representation", reps))).toString();

        // Built straight from the manifest without the factory. prepareAsync and an idle start it
        // on the first representation, 360p.
        IKSMediaPlayer player = new KSMediaPlayerBuilder(app).setKwaiManifest(manifest).build();
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://video.example/360p.mp4", player.getCurrentPlayUrl());

        // switchVideoQuality takes the qualityType string and moves playback to that
        // representation's url.
        player.switchVideoQuality("480p");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://video.example/480p.mp4", player.getCurrentPlayUrl());
        player.releaseAsync(null);
    }
}
