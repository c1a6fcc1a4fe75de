package com.sankuai.meituan.mtlive.core;

/** Listener an engine is initialised with. */
public interface EngineCallback {
}
