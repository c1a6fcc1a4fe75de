package com.meituan.met.mercury.load.core;

/** A load callback that a business keeps for a whole load strategy (same events as LoadCallback). */
public interface DDLoadCallback extends LoadCallback {
}
