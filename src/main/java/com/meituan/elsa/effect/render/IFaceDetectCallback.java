/*
 * Callback that receives the array of faces found by detection.
 */
package com.meituan.elsa.effect.render;

import android.support.annotation.Keep;

import com.meituan.elsa.effect.algorithm.FaceInfo;

@Keep
public interface IFaceDetectCallback {
  void onFaceDetection(FaceInfo[] infoList);
}
