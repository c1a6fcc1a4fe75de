/*
 * Acts as a VodPlayer whose calls go to a delegate built in applyConfig. That delegate is the
 * synchronous KsInitVodPlayer when options are null or not async, and PlayerAsyncProxy otherwise;
 * each receives the stored context, data source, this wrapper and the options. The wrapper keeps
 * no playback state of its own, so calls must follow applyConfig. Only getVolume,
 * getCurrentPosition and getPlayerType answer without a delegate. Every method except
 * setPlayOption and getPlayerType first lets PatchProxy take the call.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.Map;

// 所有调用都转发给 applyConfig 中按配置选定的播放器实现
public class StreamLakeVodPlayer implements VodPlayer {
    static {
        PaladinFacade.recordId(2305975597647411867L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as passed, not converted to the application context, and given to every delegate
     * applyConfig builds.
     */
    public Context context;
    /**
     * Written only by the constructor; applyConfig reads it each time it builds a delegate.
     */
    public String dataSource;
    /**
     * volatile so a delegate assigned in applyConfig on one thread is visible to callers on other
     * threads. Each applyConfig call replaces it with a new instance without releasing the old one.
     */
    public volatile VodPlayer delegate;

    public StreamLakeVodPlayer(final Context context, final String dataSource) {
        Object[] objArr = {context, dataSource};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // When PatchProxy supports this call, accessDispatch handles it and this body stores
        // nothing; every method below except setPlayOption and getPlayerType opens with the same
        // check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10657794)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10657794);
            return;
        }
        // context and dataSource are only stored here. They are handed to the delegate when
        // applyConfig builds it, so applyConfig must run after construction.
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public float getVolume() {
        // On the dispatch path the result comes back as an Object and is unboxed through Float, so
        // it must be a Float or the cast throws ClassCastException. The int, boolean and reference
        // getters below cast their results the same way.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // Returns -1.0f instead of throwing when applyConfig has not run yet, so callers can poll
        // volume early.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4291575) ? ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4291575)).floatValue() : this.delegate == null ? -1.0f : this.delegate.getVolume();
    }

    @Override
    public int getCurrentPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // Returns -1 as a not-ready marker before applyConfig has created a delegate.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11794216) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11794216)).intValue() : this.delegate == null ? -1 : this.delegate.getCurrentPosition();
    }

    /**
     * Calling it again builds a new delegate each time, and every later forwarded call goes to the
     * newest one.
     */
    @Override
    public void applyConfig(VodPlayerOptions vodPlayerOptions) {
        Object[] objArr = {vodPlayerOptions};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6171560)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6171560);
        } else if (vodPlayerOptions == null || !vodPlayerOptions.isAsyncLoad()) {
            this.delegate = new KsInitVodPlayer(this.context, this.dataSource, this, vodPlayerOptions);
        } else {
            this.delegate = new PlayerAsyncProxy(this.context, this.dataSource, this, vodPlayerOptions);
        }
    }

    @Override
    public Bitmap captureFrame() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // No null guard here: before applyConfig this throws NullPointerException. The same applies
        // to every forwarding method below except getVolume and getCurrentPosition.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9922054) ? (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9922054) : this.delegate.captureFrame();
    }

    @Override
    public void setVolume(float volume) {
        // The float is boxed only for the PatchProxy argument array; the delegate gets the
        // primitive value, with no range check here.
        Object[] objArr = {new Float(volume)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9588762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9588762);
        } else {
            this.delegate.setVolume(volume);
        }
    }

    @Override
    public void setPlayerOptions(Map<String, Object> map) {
        // The same map reference is handed on; this wrapper reads none of its keys.
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4225717)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4225717);
        } else {
            this.delegate.setPlayerOptions(map);
        }
    }

    @Override
    public void setScaleMode(int scaleMode) {
        // Any int is passed through; this wrapper does not check the scale mode.
        Object[] objArr = {new Integer(scaleMode)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13543051)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13543051);
        } else {
            this.delegate.setScaleMode(scaleMode);
        }
    }

    @Override
    public int playUrl(String url, String manifest, @NonNull MediaType2 mediaType) {
        // mediaType is marked @NonNull here but not on prepareUrl, and neither method checks it,
        // so a null still reaches the delegate. The returned int is the delegate's own.
        Object[] objArr = {url, manifest, mediaType};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7481035) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7481035)).intValue() : this.delegate.playUrl(url, manifest, mediaType);
    }

    @Override
    public void setRotation(int rotation) {
        Object[] objArr = {new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13017201)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13017201);
        } else {
            this.delegate.setRotation(rotation);
        }
    }

    @Override
    public void setPlayOption(int value) {
        // The only forwarding method with no PatchProxy check, so it always goes straight to the
        // delegate.
        this.delegate.setPlayOption(value);
    }

    @Override
    public Map<String, Object> getDebugInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // The dispatch result is cast to a raw Map, so the conversion to Map<String, Object> is
        // unchecked on that path.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1035344) ? (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1035344) : this.delegate.getDebugInfo();
    }

    @Override
    public int getDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // The duration is returned exactly as the delegate reports it, with no caching in this
        // wrapper.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4257937) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4257937)).intValue() : this.delegate.getDuration();
    }

    @Override
    public int getHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // Height and width are queried from the delegate on every call; nothing is stored here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8028233) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8028233)).intValue() : this.delegate.getHeight();
    }

    @Override
    public int getPlayerType() {
        // Answers without a delegate or patch check, so the type is 4 even before applyConfig has
        // run.
        return 4;
    }

    @Override
    public int getStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // The status code is the delegate's own; the wrapper adds no mapping or caching.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7633512) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7633512)).intValue() : this.delegate.getStatus();
    }

    @Override
    public int getWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11480755) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11480755)).intValue() : this.delegate.getWidth();
    }

    @Override
    public int prepareUrl(String url, String manifest, MediaType2 mediaType) {
        Object[] objArr = {url, manifest, mediaType};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // Same forwarding as playUrl: the url, manifest and media type are passed unchanged and
        // the delegate's result code is returned.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4023858) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4023858)).intValue() : this.delegate.prepareUrl(url, manifest, mediaType);
    }

    @Override
    public boolean canAttachView(VodFrameView vodFrameView) {
        Object[] objArr = {vodFrameView};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // The answer comes wholly from the current delegate, so it can differ after applyConfig
        // swaps implementations.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15533715) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15533715)).booleanValue() : this.delegate.canAttachView(vodFrameView);
    }

    @Override
    public boolean isPlaying() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6301470) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6301470)).booleanValue() : this.delegate.isPlaying();
    }

    @Override
    public void setListener(PlayerCallback playerCallback) {
        Object[] objArr = {playerCallback};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // The wrapper keeps no copy of the listener, so nothing here passes it on to a delegate
        // built by a later applyConfig. The same holds for the view, volume, options and other
        // forwarded settings.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7730657)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7730657);
        } else {
            this.delegate.setListener(playerCallback);
        }
    }

    @Override
    public boolean isPrepared() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // Readiness is the delegate's; the wrapper does not track whether prepare or prepareUrl
        // was called.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10394033) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10394033)).booleanValue() : this.delegate.isPrepared();
    }

    @Override
    public void setPlayerView(VodFrameView vodFrameView) {
        Object[] objArr = {vodFrameView};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6824602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6824602);
        } else {
            this.delegate.setPlayerView(vodFrameView);
        }
    }

    @Override
    public void setExtraInfo(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7791826)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7791826);
        } else {
            this.delegate.setExtraInfo(map);
        }
    }

    @Override
    public int prepare(boolean playWhenReady, boolean reset) {
        // Each boolean is boxed as a byte, 1 for true and 0 for false, so prepare(true, false)
        // puts {1, 0} in the argument array; the delegate still receives the two booleans.
        Object[] objArr = {new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Byte(reset ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7061934) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7061934)).intValue() : this.delegate.prepare(playWhenReady, reset);
    }

    @Override
    public void setDataSource(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10441983)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10441983);
        } else {
            // Only the delegate learns the new path. this.dataSource keeps the constructor value,
            // so a later applyConfig gives the new delegate the original source.
            this.delegate.setDataSource(path);
        }
    }

    @Override
    public void setStartPosition(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9610384)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9610384);
        } else {
            // The position is forwarded as given; this wrapper does not validate it or remember it
            // across delegates.
            this.delegate.setStartPosition(position);
        }
    }

    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1376834)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1376834);
        } else {
            // The wrapper tracks no paused state, so isPlaying and getStatus report only what the
            // delegate reports.
            this.delegate.pause();
        }
    }

    @Override
    public void setSpeed(float speed) {
        Object[] objArr = {new Float(speed)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 834300)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 834300);
        } else {
            // Any float, zero or negative included, is passed through without a check here.
            this.delegate.setSpeed(speed);
        }
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8810436)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8810436);
        } else {
            // The delegate field keeps the released instance, so later calls still reach it; only
            // applyConfig replaces it.
            this.delegate.release();
        }
    }

    @Override
    public void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7901511)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7901511);
        } else {
            this.delegate.resume();
        }
    }

    @Override
    public void setConfig(PlayerConfig playerConfig) {
        Object[] objArr = {playerConfig};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6286803)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6286803);
        } else {
            // PlayerConfig goes to the current delegate, separate from the VodPlayerOptions that
            // applyConfig used to choose that delegate.
            this.delegate.setConfig(playerConfig);
        }
    }

    @Override
    public void seek(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1587644)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1587644);
        } else {
            // Seek positions go through without clamping against getDuration.
            this.delegate.seek(position);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        Object[] objArr = {new Byte(loop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // The loop flag is boxed as a byte, 1 or 0, as in prepare.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10627879)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10627879);
        } else {
            this.delegate.setLoop(loop);
        }
    }

    @Override
    public void setMute(boolean muted) {
        Object[] objArr = {new Byte(muted ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = StreamLakeVodPlayer.changeQuickRedirect;
        // Mute and volume are forwarded independently; how they combine is left to the delegate.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1557131)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1557131);
        } else {
            this.delegate.setMute(muted);
        }
    }
}
