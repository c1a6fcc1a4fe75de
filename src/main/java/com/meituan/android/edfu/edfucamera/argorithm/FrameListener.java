/*
 * Abstract type that declares no methods, only the static changeQuickRedirect slot.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * JAVA接口
 */
public abstract class FrameListener {
    public static ChangeQuickRedirect changeQuickRedirect;
}
