/*
 * Chooses which visible video plays automatically, grouping videos by the part of the player id
 * before '@'. onVideoInRect creates a VideoSlot for a group the first time it is seen and keeps it
 * in the singleton's concurrent map, while onVideoOutRect only forwards to a slot that already
 * exists. A slot keeps its visible videos by index, plays the lowest index it holds, and announces
 * the choice by posting a VideoPlayEvent on the EventBus; when none are left it posts the group's
 * stop event. The first report in a slot defers that choice by one second on the Mach main
 * handler, and later reports pick again at once. Every method first checks PatchProxy and returns
 * whatever accessDispatch gives when it reports support.
 */
package com.sankuai.waimai.media.components.mach.video;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.bus.EventBus;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.mach.Mach;

import java.util.concurrent.ConcurrentHashMap;

public class MultiVideoManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8990377520539858569L);
    }
    /**
     * Holder idiom: the JVM initializes this class at most once, on first access, so every
     * getInstance call shares one manager built on first use.
     */
    public static class ManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MultiVideoManager instance = new MultiVideoManager();

        public static MultiVideoManager getInstance() {
            return instance;
        }
    }

    public static MultiVideoManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4474767)) {
            return (MultiVideoManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4474767);
        }
        return ManagerHolder.getInstance();
    }


    /**
     * Per-group playback state; currentIndex and currentPlayerId name the video last told to play,
     * with -1 and null meaning none.
     */
    public static class VideoSlot {
        public static ChangeQuickRedirect changeQuickRedirect;
        public VideoSlot(String videoKey) {
            if (PatchProxy.isSupport(new Object[]{videoKey}, this, changeQuickRedirect, 13401802)) {
                PatchProxy.accessDispatch(new Object[]{videoKey}, this, changeQuickRedirect, 13401802);
                return;
            }
            LogUtils2.log(tag, "VideoManager() " + videoKey);
            this.videoKey = videoKey;
        }
        /**
         * Field initializers run before the constructor body, so tag is already set when the
         * constructor logs.
         */
        public String tag = "VideoManager";

        public String videoKey;
        public int currentIndex = -1;
        public String currentPlayerId;
        /**
         * Highest index ever reported to this slot, starting at 0; out-of-rect reports never lower
         * it, so it only bounds the scan in playNextPlayableVideo2.
         */
        public int maxIndex;

        /**
         * Visible videos by index; null until the first in-rect report, which is how
         * handleVideoInRect2 tells the first report apart. A second id reported at the same index
         * replaces the first.
         */
        public ConcurrentHashMap<Integer, String> pendingVideos;

        public synchronized void handleVideoInRect2(int index, String playerId) {
            if (PatchProxy.isSupport(new Object[]{index, playerId}, this, changeQuickRedirect, 16097187)) {
                PatchProxy.accessDispatch(new Object[]{index, playerId}, this, changeQuickRedirect, 16097187);
                return;
            }
            LogUtils2.log(tag, "handleVideoInRect() " + index + " " + playerId);

            if (index < 0 || TextUtils.isEmpty(playerId)) {
                return;
            }

            maxIndex = Math.max(index, maxIndex);

            // Only the very first report is delayed; any report after the map exists, even within
            // that second, takes the else branch and picks immediately.
            if (pendingVideos == null) {
                pendingVideos = new ConcurrentHashMap<>();
                pendingVideos.put(Integer.valueOf(index), playerId);

                // The first video to enter waits a second so the other visible ones can register too
                Mach.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils2.log(tag, "handleVideoInRect()->playNextPlayableVideoDelayed ");
                        // The runnable reads pendingVideos and maxIndex when it runs, so indices
                        // added during the delay are included.
                        playNextPlayableVideo2(-1, pendingVideos, maxIndex);
                    }
                }, 1000L);

            } else {
                LogUtils2.log(tag, "handleVideoInRect()->playNextPlayableVideo ");
                pendingVideos.put(Integer.valueOf(index), playerId);
                playNextPlayableVideo2(-1, pendingVideos, maxIndex);
            }
        }


        public synchronized void handleVideoOutRect2(int index, String playerId) {
            if (PatchProxy.isSupport(new Object[]{index, playerId}, this, changeQuickRedirect, 3316265)) {
                PatchProxy.accessDispatch(new Object[]{index, playerId}, this, changeQuickRedirect, 3316265);
                return;
            }
            LogUtils2.log(tag, "handleVideoOutRect() " + index + " " + playerId);
            if (index < 0 || TextUtils.isEmpty(playerId)) {
                return;
            }
            // Does nothing for a slot that has never stored a visible video.
            if (pendingVideos == null) {
                return;
            }

            // Clearing the current video first lets playVideo2 switch to another one instead of
            // keeping a player that has left the view.
            if (playerId.equals(currentPlayerId)) {
                currentPlayerId = null;
                currentIndex = -1;
            }

            // Removal goes by index only, so whatever id is stored at that index is dropped even
            // if it differs from playerId.
            pendingVideos.remove(Integer.valueOf(index));
            playNextPlayableVideo2(-1, pendingVideos, maxIndex);
        }

        /**
         * Scans indices playingIndex+1 through maxIndex and plays the first one present. Callers
         * pass -1, so the scan starts at 0. Example: pending {2:"a@x", 5:"a@y"} with maxIndex 5
         * finds nothing at 0 or 1 and plays index 2. An empty map, or no hit in range, stops the
         * group instead. The parameters shadow the fields of the same names.
         */
        public final synchronized void playNextPlayableVideo2(int playingIndex, ConcurrentHashMap<Integer, String> pendingVideos, int maxIndex) {
            if (PatchProxy.isSupport(new Object[]{playingIndex, pendingVideos, maxIndex}, this, changeQuickRedirect, 1548053)) {
                PatchProxy.accessDispatch(new Object[]{playingIndex, pendingVideos, maxIndex}, this, changeQuickRedirect, 1548053);
                return;
            }
            if (pendingVideos.size() == 0) {
                stopAllVideo2();
                return;
            }

            LogUtils2.log(tag, "playNextPlayableVideo() ");

            boolean findPlayable = false;
            for (int i = playingIndex + 1; i <= maxIndex; i++) {
                String playerId = pendingVideos.get(i);
                if (playerId != null) {
                    findPlayable = true;
                    playVideo2(i, playerId, pendingVideos);
                    break;
                }
            }

            if (!findPlayable) {
                stopAllVideo2();
            }
        }

        /**
         * Keeps the current video when its id is still among the pending values and the
         * candidate's index is not below it. Example: index 3 is playing and index 1 becomes
         * visible; the scan offers 1, 1 < 3, so playback switches to 1 and an event is posted.
         */
        public final synchronized void playVideo2(int index, String playerId, ConcurrentHashMap<Integer, String> pendingVideos) {
            if (PatchProxy.isSupport(new Object[]{index, playerId, pendingVideos}, this, changeQuickRedirect, 10941)) {
                PatchProxy.accessDispatch(new Object[]{index, playerId, pendingVideos}, this, changeQuickRedirect, 10941);
                return;
            }
            LogUtils2.log(tag, "playVideo() " + playerId);

            // Keep the current video while it is still visible and not behind the candidate
            if (!TextUtils.isEmpty(currentPlayerId) && (pendingVideos.containsValue(currentPlayerId) && index >= currentIndex)) {
                return;
            }

            // State is updated before the event is posted, so a handler that reports back sees the
            // new current video.
            currentPlayerId = playerId;
            currentIndex = index;

            EventBus.getInstance().post(new VideoPlayEvent(index, playerId));
        }

        public final synchronized void stopAllVideo2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1872958)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1872958);
                return;
            }
            LogUtils2.log(tag, "stopAllVideo() ");

            // Resetting the current video guarantees the next playVideo2 call posts an event
            // rather than returning early.
            currentPlayerId = null;
            currentIndex = -1;

            // Index -1 with this slot's key as the player id is the stop signal for this group only.
            EventBus.getInstance().post(new VideoPlayEvent(-1, videoKey));
        }
    }

    /**
     * Slots keyed by the group key taken from the player id.
     */
    public ConcurrentHashMap<String, VideoSlot> videoSlots;

    public MultiVideoManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11892579)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11892579);
            return;
        }
        videoSlots = new ConcurrentHashMap<>();
        LogUtils2.log("MultiVideoManager", "MultiVideoManager() ");
    }

    // The part of the player id before '@' selects the slot
    @Nullable
    public final String extractKey(String playerId) {
        if (PatchProxy.isSupport(new Object[]{playerId}, this, changeQuickRedirect, 10119956)) {
            return (String) PatchProxy.accessDispatch(new Object[]{playerId}, this, changeQuickRedirect, 10119956);
        }
        // String.split drops trailing empty parts, so an id of just "@" yields an empty array,
        // hence the length check. An id with no '@' keys on itself, and a leading '@' gives an
        // empty key that callers treat as none.
        if (!TextUtils.isEmpty(playerId)) {
            String[] split = playerId.split("@");
            if (split != null && split.length > 0) {
                return split[0];
            }
        }
        return null;
    }

    @Nullable
    public final VideoSlot getSlot(String playerId) {
        if (PatchProxy.isSupport(new Object[]{playerId}, this, changeQuickRedirect, 5454323)) {
            return (VideoSlot) PatchProxy.accessDispatch(new Object[]{playerId}, this, changeQuickRedirect, 5454323);
        }
        // Looks up only and never creates a slot, so an unknown group gives null.
        String key = extractKey(playerId);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return videoSlots.get(key);
    }

    /**
     * Synchronized on the manager, so two in-rect calls for a new key cannot both create a slot;
     * the lookup and the put happen under one lock.
     */
    public synchronized void onVideoInRect(int index, String playerId) {
        if (PatchProxy.isSupport(new Object[]{index, playerId}, this, changeQuickRedirect, 6173910)) {
            PatchProxy.accessDispatch(new Object[]{index, playerId}, this, changeQuickRedirect, 6173910);
            return;
        }
        String key = extractKey(playerId);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        VideoSlot videoSlot = videoSlots.get(key);
        if (videoSlot == null) {
            videoSlot = new VideoSlot(key);
            videoSlots.put(key, videoSlot);
        }
        videoSlot.handleVideoInRect2(index, playerId);
    }

    public void onVideoOutRect(int index, String playerId) {
        if (PatchProxy.isSupport(new Object[]{index, playerId}, this, changeQuickRedirect, 6854439)) {
            PatchProxy.accessDispatch(new Object[]{index, playerId}, this, changeQuickRedirect, 6854439);
            return;
        }
        // A report for a group never seen visible is ignored.
        VideoSlot videoSlot = getSlot(playerId);
        if (videoSlot != null) {
            videoSlot.handleVideoOutRect2(index, playerId);
        }
    }
}
