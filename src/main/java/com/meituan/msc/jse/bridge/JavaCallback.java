package com.meituan.msc.jse.bridge;

/** A native function the JS engine may call. */
public interface JavaCallback {
}
