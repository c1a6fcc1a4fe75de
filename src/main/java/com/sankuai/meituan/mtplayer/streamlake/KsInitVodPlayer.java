/*
 * Builds a player proxy whose constructor runs the StreamLake engine's SDK init synchronously on
 * the calling thread and then registers a license for the session. The init is bracketed by start
 * and end timestamps, which go to the inherited reporter when one is present and into a one-off
 * timing report. The playback overrides first offer the call to a hot-patch and otherwise forward
 * it to BasePlayerProxy unchanged. Two hooks add behaviour: attaching a listener pushes the
 * current network status to it at once, and a reconnect request makes the inherited mediaPlayer
 * retry playback. The inherited reporter, vodSession and mediaPlayer fields are the state this
 * class reads.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;

public class KsInitVodPlayer extends BasePlayerProxy {
    // Hot-patch redirect; each method hands off to an installed patch first.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class's numeric id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(3009029379742477711L);
    }

    public KsInitVodPlayer(Context context, String vodSession, StreamLakeVodPlayer player, VodPlayerOptions options) {
        // Java requires the base constructor to run first; the steps below then read the inherited
        // reporter and vodSession fields.
        super(context, vodSession, player, options);
        Object[] os = {context, vodSession, player, options};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        // If a patch takes over the constructor, engine init, the timing report and license
        // registration are all skipped, and only the base constructor has run.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11011045)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11011045);
            return;
        }
        // Wall-clock milliseconds, declared final because the anonymous report map below captures
        // it.
        final long start = System.currentTimeMillis();
        // The reporter can be null; in that case the start and end marks are not recorded, but
        // init still runs.
        if (reporter != null) {
            reporter.recordTime(this.vodSession, "MTVOD_P_A_CREATE_KS_INIT_START_TIME", start);
        }
        Log.i("StreamLakeVodPlayer", "PlayerSyncProxy: ");
        // Engine init runs synchronously on the constructing thread, so creating this player
        // blocks for as long as ksInit takes; the report below marks this path with isAsync 0.
        StreamLakeVodEngine.ksInit(context);
        final long end = System.currentTimeMillis();
        if (reporter != null) {
            reporter.recordTime(this.vodSession, "MTVOD_P_A_CREATE_KS_INIT_END_TIME", end);
        }

        // Sent through ReportHelper, which decides whether to report it at all. The map is an
        // anonymous HashMap subclass filled in its instance initializer. Example: start 1000 and
        // end 1150 give init_duration 150 ms.
        ReportHelper.reportIfEnabled(this.vodSession, "MTVOD_KS_REGISTER_LISENCE_ANDROID", new HashMap<String, Object>() {{
            put("start_time", start);
            put("end_time", end);
            put("init_duration", end - start);
            put("isAsync", 0);
        }});
        // License registration happens after end is taken, so its time is not part of
        // init_duration.
        StreamLakeVodEngine.registerLicense(this.vodSession);
    }


    /**
     * Gives a newly attached callback the current network status at once. Nothing is sent when the
     * callback is null or when getNetStatus returns null.
     */
    @Override
    public void onListenerAttached(PlayerCallback callback) {
        Object[] os = {callback};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3104558)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3104558);
            return;
        }
        if (callback!= null) {
            Bundle bundle = getNetStatus();
            if (bundle!= null) {
                callback.onNetStatus(this, bundle);
            }
        }
    }

    /**
     * Asks the underlying media player to retry playback, and does nothing while mediaPlayer is
     * null.
     */
    @Override
    public void onReconnectRequired() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8377521)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8377521);
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.retryPlayback();
        }
    }

    @Override
    public void setVolume(float volume) {
        // The argument is boxed into the Object array only for the patch check; super receives the
        // original float.
        Object[] os = {new Float(volume)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2264709)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2264709);
            return;
        }
        super.setVolume(volume);
    }

    /**
     * Returns the base class's int result unchanged; when a patch handles the call, its return
     * value is unboxed from Integer instead.
     */
    @Override
    public int playUrl(String url, String manifest, @NonNull MediaType2 type) {
        Object[] os = {url, manifest, type};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3877707)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3877707);
        }
        return super.playUrl(url, manifest, type);
    }

    @Override
    public void setRotation(int rotation) {
        Object[] os = {new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16726787)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16726787);
            return;
        }
        super.setRotation(rotation);
    }

    /**
     * Same shape as playUrl: the base result is returned as is, or the patch's result when a patch
     * is installed.
     */
    @Override
    public int prepareUrl(String url, String manifest, MediaType2 type) {
        Object[] os = {url, manifest, type};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9388919)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9388919);
        }
        return super.prepareUrl(url, manifest, type);
    }

    /**
     * This override and the others below add nothing beyond the patch check and forward their
     * argument to the base implementation.
     */
    @Override
    public void setStartPosition(int position) {
        Object[] os = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1049103)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1049103);
            return;
        }
        super.setStartPosition(position);
    }

    @Override
    public void pause() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11983342)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11983342);
            return;
        }
        super.pause();
    }

    @Override
    public void setSpeed(float speed) {
        Object[] os = {new Float(speed)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15396335)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15396335);
            return;
        }
        super.setSpeed(speed);
    }

    /**
     * Goes straight to the base release; this class holds no instance fields of its own that would
     * need freeing.
     */
    @Override
    public void release() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6932907)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6932907);
            return;
        }
        super.release();
    }

    @Override
    public void resume() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13631761)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13631761);
            return;
        }
        super.resume();
    }

    @Override
    public void seek(int position) {
        Object[] os = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14258406)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14258406);
            return;
        }
        super.seek(position);
    }

    @Override
    public void setLoop(boolean looping) {
        // Booleans are handed to the patch check as a Byte, 1 for true and 0 for false.
        Object[] os = {new Byte(looping ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11326701)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11326701);
            return;
        }
        super.setLoop(looping);
    }

    @Override
    public void setMute(boolean mute) {
        Object[] os = {new Byte(mute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = KsInitVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 227924)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 227924);
            return;
        }
        super.setMute(mute);
    }
}
