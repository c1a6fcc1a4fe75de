/*
 * Plain holder for a frame sampling interval in milliseconds and a frame width; both start at 0.
 */
package com.meituan.android.elsa.clipper.player;

/**
 * 时间轴预览帧请求：每隔timeMs取一帧，宽width
 */
public class FrameRequest {
    public int timeMs;
    public int width;
}
