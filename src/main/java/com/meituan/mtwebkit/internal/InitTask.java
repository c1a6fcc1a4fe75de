/*
 * A Runnable whose run body is empty, so executing it does no work.
 */
package com.meituan.mtwebkit.internal;

public class InitTask implements Runnable {

    @Override
    public void run() {
    }
}
