// Stand-in for the face liveness detection engine (a native library shipped with the face SDK, not
// available here). Callers only create it; no detection member is called.
package com.meituan.android.facedetection.algo;

public class FaceLivenessDet {
}
