/*
 * Cover view callback: a show notice, a showing-state query, and an int alpha setter.
 */
package com.meituan.msc.modules.page.view.coverview;

public interface CoverViewCallback {
    void onCoverShow();

    boolean isCoverShowing();

    void setCoverAlpha(int alpha);
}
