/*
 * Holds the mutable time-to-interactive state for one page. Both fields are volatile, so a write
 * on one thread is seen by reads on any other.
 */
package com.meituan.android.recce.views.tti;

/**
 * Time-to-interactive state of a Recce page: whether the TTI mark is pending, ready or reported,
 * and the extra tag the page attached to it.
 */
public class TTIData {
    public enum TTIStatus {
        NotReady,
        Ready,
        Reported
    }

    /**
     * Starts at NotReady. The extra tag stays null until it is set.
     */
    private volatile TTIStatus ttiStatus = TTIStatus.NotReady;
    private volatile String extraTag;

    public TTIStatus getTtiStatus() {
        return ttiStatus;
    }

    public void setTtiStatus(TTIStatus status) {
        ttiStatus = status;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}
