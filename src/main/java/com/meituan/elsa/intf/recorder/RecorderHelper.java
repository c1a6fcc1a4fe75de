/*
 * Static helpers that take a RecordSession as their first argument: start recording, attach a
 * listener, share an EGL context and set the fps.
 */
package com.meituan.elsa.intf.recorder;

import android.opengl.EGLContext;

public final class RecorderHelper {
    public static void startRecording(RecordSession session) {
    }

    public static void setRecordListener(RecordSession session, RecordListener listener) {
    }

    public static void setSharedContext(RecordSession session, EGLContext eglContext) {
    }

    public static void setFps(RecordSession session, int fps) {
    }
}
