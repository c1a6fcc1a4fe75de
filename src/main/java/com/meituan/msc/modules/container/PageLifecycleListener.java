/*
 * Callbacks a page stack uses to report that one of its pages was shown or destroyed.
 */
package com.meituan.msc.modules.container;

/** Told when a page of a page stack is shown or goes away. */
public interface PageLifecycleListener {
    void onPageShow(PageHost pageHost);

    void onPageDestroy(PageHost pageHost);
}
