/*
 * Creates the player view, takes three props, and turns JS commands into player calls:
 * receiveCommand hands the numeric id to PlayerCommands along with this manager, which implements
 * the handler methods that each forward to one view call. Events go the other way, one direct
 * event per PlayerState, and dropping the view releases its player.
 */
package com.meituan.android.mrn.component.video;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * The native view of the JS video player: an MRNVideoPlayerView on the vod player, run by the
 * commands of PlayerCommands; each PlayerState reaches JS as its own direct event.
 */
public class MRNMTVodVideoPlayerViewManager extends ViewGroupManager<MRNVideoPlayerView>
        implements PlayerCommands.CommandHandler<MRNVideoPlayerView> {
    public static final String REACT_CLASS = "MRNVideoPlayerView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MRNVideoPlayerView createViewInstance(ThemedReactContext reactContext) {
        return new MRNVideoPlayerView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> events = MapBuilder.newHashMap();
        // Adds one entry per state, each registered under its own event name, so JS props share
        // the event names; for example STATE_PROGRESS yields "onProgress" mapped to a map whose
        // registrationName is "onProgress". Ten states give ten events.
        for (PlayerState state : PlayerState.values()) {
            events.put(state.getEventName(), MapBuilder.of("registrationName", state.getEventName()));
        }
        return events;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // The ids JS sends to receiveCommand come from this map, so both sides must use the same
        // table.
        return PlayerCommands.getCommandMap();
    }

    @Override
    public void receiveCommand(MRNVideoPlayerView root, int commandId, ReadableArray args) {
        // Passes this manager as the handler, so the command ends up in one of the methods below.
        PlayerCommands.dispatchCommand(this, root, commandId, args);
    }

    @Override
    public void onDropViewInstance(MRNVideoPlayerView view) {
        // Releases the player when React drops the view, so a removed view keeps no player alive.
        view.release();
    }

    @ReactProp(name = "videoUrl")
    public void setVideoUrl(MRNVideoPlayerView view, String url) {
        // The second argument is always false for URLs set from JS.
        view.setVideoUrl(url, false);
    }

    @ReactProp(name = "displayMode")
    public void setDisplayMode(MRNVideoPlayerView view, int displayMode) {
        view.setDisplayMode(displayMode);
    }

    @ReactProp(name = "repeat")
    public void setRepeat(MRNVideoPlayerView view, boolean repeat) {
        view.setRepeat(repeat);
    }

    /**
     * Every child JS adds is handed to the view as its cover; the index is not used.
     */
    public void addView(MRNVideoPlayerView parent, View child, int index) {
        parent.setCoverView(child);
    }

    @Override
    public void prepare(MRNVideoPlayerView view) {
        // The prepare command maps to initPlayer.
        view.initPlayer();
    }

    @Override
    public void start(MRNVideoPlayerView view) {
        view.startPlayback();
    }

    @Override
    public void pause(MRNVideoPlayerView view) {
        view.pause();
    }

    @Override
    public void release(MRNVideoPlayerView view) {
        view.release();
    }

    @Override
    public void reset(MRNVideoPlayerView view) {
        // The reset command maps to stop, not to release; the view stays usable.
        view.stop();
    }

    @Override
    public void seekTo(MRNVideoPlayerView view, PlayerCommands.SeekArgument seekArgument) {
        // Only the position field of the argument is passed on.
        view.seekTo(seekArgument.position);
    }

    @Override
    public void setVolume(MRNVideoPlayerView view, PlayerCommands.VolumeArgument volumeArgument) {
        // Only the volume field of the argument is passed on.
        view.setVolume(volumeArgument.volume);
    }
}
