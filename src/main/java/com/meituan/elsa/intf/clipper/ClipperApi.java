/*
 * Static counterparts of ClipperEditor's edit calls: each takes the editor session as its first
 * argument, then the same parameters, and returns an int result. Unlike ClipperEditor.addTrack,
 * addTrack here accepts a raw List for the media list, so the element type is not checked at
 * compile time.
 */
package com.meituan.elsa.intf.clipper;

import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;

import java.util.List;

public final class ClipperApi {
    public static int setTimeRange(ClipperEditor session, float start, float end) {
        return 0;
    }

    public static int addEffect(ClipperEditor session, String elsaFxVender, ElsaEffectInfo effectInfo) {
        return 0;
    }

    public static int updateEffect(ClipperEditor session, String updateEffect, ElsaEffectInfo effectInfo) {
        return 0;
    }

    public static int replaceAudio(ClipperEditor session, String replaceAudio, String audioWavInfo) {
        return 0;
    }

    public static int addTrack(ClipperEditor session, ElsaTrackInfo trackInfo, List videoLength, ElsaClipperOverlay layer) {
        return 0;
    }
}
