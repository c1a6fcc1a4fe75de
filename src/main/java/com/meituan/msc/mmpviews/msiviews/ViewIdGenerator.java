/*
 * Hands out unique negative tags, -1, -2, -3 and so on, through an atomic counter that any thread
 * may call.
 */
package com.meituan.msc.mmpviews.msiviews;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tags for nodes made on the native side. They count down from -1, so they never meet the
 * (positive) tags the page assigns.
 */
public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(-1);

    public static int generateViewId() {
        return nextId.getAndDecrement();
    }
}
