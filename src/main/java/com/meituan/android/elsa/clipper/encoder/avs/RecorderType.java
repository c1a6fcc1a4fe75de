/*
 * Two recorder kinds, used to pick a recording path.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

/** Recorder kinds: GL_RECORDER records through a GL surface, CAMERA_RECORDER from the camera with MediaCodec. */
public enum RecorderType {
    GL_RECORDER, CAMERA_RECORDER
}
