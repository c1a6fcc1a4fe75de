/*
 * Plain holder; the fields default to 0 and null until they are set.
 */
package com.meituan.android.msi_video.data;

/** Payload of video.onError. */
public class VideoErrorData {
    public int errCode;
    public String errMsg;
}
