package com.meituan.msc.jse.bridge;

/** Marks a JS module whose calls are logged. */
public interface LogMethodInvokeModule {
}
