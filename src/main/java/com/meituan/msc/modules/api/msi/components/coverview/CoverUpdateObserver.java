package com.meituan.msc.modules.api.msi.components.coverview;

/** Told when a cover view changes. */
public interface CoverUpdateObserver {
    void onCoverUpdated();
}
