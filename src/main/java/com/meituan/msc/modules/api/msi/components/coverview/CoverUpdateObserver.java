package com.meituan.msc.modules.api.msi.components.coverview;

/** Observes updates of a cover view. */
public interface CoverUpdateObserver {
}
