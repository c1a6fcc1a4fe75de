/*
 * Single no-argument callback for the page view ready event.
 */
package com.meituan.msc.modules.page.view;

public interface PageViewListener {
    void onPageViewReady();
}
