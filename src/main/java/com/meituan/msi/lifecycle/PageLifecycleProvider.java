/*
 * Hands out a PageLifecycleAdapter through one getter that is named as a page lifecycle callback.
 */
package com.meituan.msi.lifecycle;

public interface PageLifecycleProvider {
    PageLifecycleAdapter getPageLifecycleCallback();
}
