/*
 * Core recording control: start, stop, finishRecording and reset, plus the camera id, a shared EGL
 * context, a listener and a RecordConfig. RecordController extends it.
 */
package com.meituan.elsa.intf.recorder;

import android.opengl.EGLContext;

import com.meituan.elsa.bean.record.RecordConfig;

public interface RecordSession {
    void start();
    void stop();
    void finishRecording();
    void setCameraId(int id);

    void setEglContext(EGLContext eglContext);
    void setListener(RecordListener listener);
    void setRecordConfig(RecordConfig recordConfig);
    void reset();
}
