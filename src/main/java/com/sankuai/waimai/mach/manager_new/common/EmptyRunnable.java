/*
 * A Runnable whose run method does nothing at all.
 */
package com.sankuai.waimai.mach.manager_new.common;

public final class EmptyRunnable implements Runnable {

    @Override
    public void run() {

    }
}
