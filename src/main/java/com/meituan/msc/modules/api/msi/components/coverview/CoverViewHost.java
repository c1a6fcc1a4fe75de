/*
 * Host side of a cover view: holds a CoverUpdateObserver through a setter and getter, reports
 * cover visibility, and takes a custom callout flag.
 */
package com.meituan.msc.modules.api.msi.components.coverview;

public interface CoverViewHost {
    void setCoverUpdateObserver(CoverUpdateObserver viewObserver);

    boolean isCoverVisible();

    CoverUpdateObserver getCoverUpdateObserver();

    void setIsCustomCallOutView(boolean isCustomCallOutView);
}
