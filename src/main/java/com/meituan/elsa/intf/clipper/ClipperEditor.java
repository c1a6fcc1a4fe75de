/*
 * Editing contract for one clip session: setting the time range, adding and updating effects,
 * replacing audio and adding tracks each return an int result, and getSessionId gives the
 * session's id string. ClipperApi mirrors these calls statically, and ClipperPlayer extends this
 * interface.
 */
package com.meituan.elsa.intf.clipper;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;

import java.util.List;

public interface ClipperEditor {
    int setTimeRange(float start, float end);

    int addEffect(String elsaFxVender, ElsaEffectInfo effectInfo);

    int updateEffect(String updateEffect, ElsaEffectInfo effectInfo);

    int replaceAudio(String replaceAudio, String audioWavInfo);

    int addTrack(ElsaTrackInfo trackInfo, List<ElsaClipperMediaInfo> videoLength, ElsaClipperOverlay layer);

    String getSessionId();

    void release();
}
