/*
 * Lets an API or component hand over the adapter that receives its page lifecycle events.
 */
package com.meituan.msi.lifecycle;

/** An API or component that follows page lifecycle through its own callback. */
public interface LifecycleComponent {
    PageLifecycleAdapter getPageLifecycleCallback();
}
