/*
 * Listener for TV player playback events; @Keep preserves the interface and its method names
 * through code shrinking.
 */
package com.meituan.elsa.intf.clipper;

import android.support.annotation.Keep;

@Keep
public interface ElsaTVPlayerListener {
    public void onComplete();
    public void onError(boolean multileVideo,int code);
    public void onVideoEnd(int currentPosition);
    public void onVideoStart(int currentPosition);
}
