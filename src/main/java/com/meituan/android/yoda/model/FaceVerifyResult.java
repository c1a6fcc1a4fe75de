package com.meituan.android.yoda.model;

import android.support.annotation.Keep;

/** One face verification's result, handed to IYodaVerifyListener.onFaceVerifyTerminal. */
@Keep
public class FaceVerifyResult {
}
