/*
 * The nested types carry the player's events: PlayerError bundles error codes with extra info for
 * ErrorListener, and the other listeners report events, progress, status changes, video size,
 * volume and requests for a new URL.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.os.Bundle;

/** A business player that the player cache pools keep and release; also the listener and error types of the business player. */
public interface CachedPlayer {
    int getStatus();

    void release();

    enum VideoType {
        /**
         * getTypeName gives the lowercase text, which differs from name().
         */
        VIDEO("video"), AUDIO("audio");

        private final String typeName;

        VideoType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /** Why the business asks its page for a new play url. */
    enum RefreshReason {
        Http403, NetFail
    }

    /**
     * A plain mutable holder whose fields are public and unchecked, so the codes stay 0 and
     * extraInfo stays null until a caller sets them.
     */
    class PlayerError {
        public int errorCode;
        public int subErrorCode;
        public Bundle extraInfo;

        @Override
        public String toString() {
            return "PlayerError{errorCode=" + errorCode + ", subErrorCode=" + subErrorCode + ", extraInfo=" + extraInfo + "}";
        }
    }

    interface ErrorListener {
        void onError(PlayerError error);
    }

    interface UrlRefreshListener {
        void onNeedRefreshUrl(MTVodBusinessView view, RefreshReason reason, Bundle param);
    }

    interface OnPlayerEventListener {
        void onEvent(int event, Bundle param);
    }

    interface OnPlayerProgressListener {
        /**
         * The caller supplies percent; nothing here ties it to currentPos and totalPos.
         */
        void onProgress(long currentPos, long totalPos, float percent);
    }

    interface OnPlayerStatusListener {
        void onStatus(MTVodBusinessView view, int fromStatus, int toStatus, Bundle param);
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(MTVodBusinessView view, int width, int height);
    }

    interface VolumeListener {
        void onVolumeUpdate(int volume);
    }
}
