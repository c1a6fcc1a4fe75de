/*
 * Plain mutable holder with public fields and no constructor logic; callers fill its fields
 * directly.
 */
package com.meituan.android.edfu.mbar.camera.decode;

/** One code found in a frame: its corner box (image pixels), confidence, code type and text. */
public class MBarResult {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float confidence;
    public boolean isNative;
    public String type;
    public String result;
}
