/*
 * Pairs each editor track with a string id and an int type; the video track is "video" with type
 * 0.
 */
package com.meituan.elsa.enumation;

/** Editor timeline tracks: id used to address the track and its numeric type. */
public enum ElsaTrackType {
    TRACK_VIDEO("video", 0);

    private final String id;
    private final int type;

    ElsaTrackType(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
