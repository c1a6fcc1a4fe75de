/*
 * An empty marker interface; implementing it adds no methods or behavior.
 */
package com.meituan.android.mtplayer.video.callback;

public interface PlayerCallbackTag {
}
