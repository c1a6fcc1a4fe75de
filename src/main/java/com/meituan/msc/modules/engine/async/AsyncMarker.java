package com.meituan.msc.modules.engine.async;

/**
 * marker interface
 */
public interface AsyncMarker {
}
