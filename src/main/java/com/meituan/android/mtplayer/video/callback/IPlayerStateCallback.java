/*
 * A callback contract through which a listener receives play-state changes and keyed integer state
 * updates with an index.
 */
package com.meituan.android.mtplayer.video.callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPlayerStateCallback {
    void onPlayStateChanged(@PlayState int playState);

    void onStateChanged(int key, int intValue, int index);

    /**
     * The annotation is source-only and declares no constants, so it marks the parameter without
     * restricting its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayState {
    }
}
