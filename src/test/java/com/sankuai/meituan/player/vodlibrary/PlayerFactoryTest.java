/*
 * Checks which core player class PlayerFactory hands back before and after a remote config update,
 * and that a player saved under a VideoKey is handed to later callers. Both tests start from the
 * same privacy-accepted, app-created state. The config test also confirms that the player init
 * task reported "ok" and that the live core is initialized. It ends by pushing an empty config and
 * draining the looper, undoing the override it set.
 */
package com.sankuai.meituan.player.vodlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.horn.Horn;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtplayer.oneplayer.OnePlayerVodPlayer;
import com.sankuai.meituan.player.vodlibrary.manager.share.VideoKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player library picks its engine from the player config: StreamLake by default, OnePlayer when the config turns it off. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {

    @Test
    public void engineComesFromTheRemoteConfig() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        // AuroraReporter.results maps each init task name to its outcome; the mtplayer.init entry
        // must read "ok" before any player is created.
        assertEquals("ok", AuroraReporter.results.get("mtplayer.init"));
        assertTrue(LiveCore.getInstance().isInitialized());
        // The default engine is checked by comparing the core player's class name as a string.
        assertEquals("com.sankuai.meituan.mtplayer.streamlake.StreamLakeVodPlayer",
                PlayerFactory.createPlayer(app, "biz_demo").corePlayer.getClass().getName());
        // Config delivery is handled through the main looper, so it is idled before the next
        // createPlayer call, which is expected to use OnePlayerVodPlayer.
        Horn.onConfigReceived("MTVodPlayer_SDK_Config", "{\"player_group_control_config\":{\"player_default_ks\":0}}");
        shadowOf(Looper.getMainLooper()).idle();
        VodPlayer2 player = PlayerFactory.createPlayer(app, "biz_demo");
        assertTrue(player.corePlayer instanceof OnePlayerVodPlayer);
        Horn.onConfigReceived("MTVodPlayer_SDK_Config", "{}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharedPlayerStaysSharedWhileItsSaverStillHoldsIt() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        VideoKey key = new VideoKey("share_cache", "share_video");
        VodPlayerOptions options = new VodPlayerOptions.Builder2().setShareConfig(key).build();
        // The saver is created with the share key in its options and binds the session itself;
        // bindShareSession must return true for the sharing checks to mean anything.
        VodPlayer2 saver = PlayerFactory.createPlayer(app, "https://video.example/share.mp4", options);
        assertTrue(saver.bindShareSession(key));
        // Same url and the same options with the same key, so the factory returns the saver
        // instance instead of a new player.
        VodPlayer2 borrower = PlayerFactory.createPlayer(app, "https://video.example/share.mp4", options);
        assertSame(saver, borrower);
        // the borrower gives its reference back; the saver's reference keeps the player shared
        borrower.release();
        // After the borrower's release, the same key still resolves to the saver's instance.
        assertSame(saver, PlayerFactory.createPlayer(app, "https://video.example/share.mp4", options));
    }
}
