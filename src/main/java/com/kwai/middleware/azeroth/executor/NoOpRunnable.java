/*
 * A stateless task used in place of a null Runnable; running it has no effect.
 */
package com.kwai.middleware.azeroth.executor;

class NoOpRunnable implements Runnable {

    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    public NoOpRunnable() {
    }

    @Override
    public void run() {
        NamedThreadFactory.noOp();
    }
}
