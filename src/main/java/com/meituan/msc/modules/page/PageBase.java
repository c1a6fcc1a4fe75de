/*
 * Declares page appearance calls: overscroll bounce, background colour and text style, and
 * starting or stopping pull-down refresh.
 */
package com.meituan.msc.modules.page;

/** Page operations the service JS may ask for. */
public interface PageBase {
    void disableScrollBounce(boolean enabled);

    void setBackgroundColor(int backgroundColor);

    void setBackgroundTextStyle(boolean isDarkMode);

    void startPullDownRefresh();

    void stopPullDownRefresh();
}
