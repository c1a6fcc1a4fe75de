/*
 * Result of a video-info query, holding dimensions, frame rate, byte size, bitrate and
 * orientation, with duration and type kept as strings.
 */
package com.meituan.msi.api.video;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetVideoInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public float fps;
    /**
     * Duration is a String rather than a number, so consumers must parse it themselves.
     */
    public String duration;
    public long size;
    public String type;

    public int bitrate;
    public String orientation;

    static {
        PaladinFacade.recordId(4385382639087477388L);
    }
}
