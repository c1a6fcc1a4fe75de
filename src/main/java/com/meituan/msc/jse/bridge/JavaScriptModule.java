package com.meituan.msc.jse.bridge;

/** Marks an interface whose methods are calls into JS. */
public interface JavaScriptModule {
}
