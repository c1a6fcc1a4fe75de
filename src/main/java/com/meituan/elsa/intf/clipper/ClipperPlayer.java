/*
 * Puts playback (IVideoEditorPlayer) and editing (ClipperEditor) on one object. It adds setup from
 * an ElsaInitConfig, clip preparation with a ClipperListener and overlay, frame dumping to a
 * FrameCallback, and int queries for position, state and duration. It also takes a play range
 * given as a start plus a duration, and two listener setters.
 */
package com.meituan.elsa.intf.clipper;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.config.ElsaInitConfig;

import java.util.List;

public interface ClipperPlayer extends IVideoEditorPlayer, ClipperEditor {
    void play();

    void initPlayer(ElsaInitConfig initConfig);

    void prepareClip(ClipperListener clippingListener, ElsaClipperOverlay layer);

    void dumpFrameData(List<ElsaClipperMediaInfo> mediaInfos, double frameStep, int width, int height, FrameCallback callback);

    int getCurrentPosition();

    int getPlayerState();

    int getTotalDuration();

    void setPlayRange(int start, int duration);

    void setEditorPlayerCallback(IEditorPlayerCallback callback);

    void setEditorPlayerListener(EditorPlayerListener listener);
}
