/*
 * Lets the host veto closing the container when back reaches the first page.
 */
package com.sankuai.meituan.android.knb.listener;

/** Asked before a web container finishes; returning true means the close was consumed. */
public interface OnFinishHandler {
    boolean onFinish();
}
