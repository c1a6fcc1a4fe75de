// Stand-in for the face liveness detection engine (a native library shipped with the face SDK, not
// available here). Creating a detector tries to load the engine; without it the detector is not ready.
package com.meituan.android.facedetection.algo;

public class FaceLivenessDet {
    static final boolean ENGINE_LOADED = loadEngine();

    private static boolean loadEngine() {
        try {
            System.loadLibrary("facelivenessdet");
            return true;
        } catch (Throwable e) {
            android.util.Log.w("FaceLivenessDet", "face liveness engine not loaded: " + e);
            return false;
        }
    }
}
