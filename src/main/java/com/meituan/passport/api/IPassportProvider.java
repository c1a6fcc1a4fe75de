/*
 * Lets other modules check the debug state and report problems that should fail fast in debug
 * builds, without depending on passport classes.
 */
package com.meituan.passport.api;

/**
 * The passport debug helpers offered to other modules through the service loader.
 */
public interface IPassportProvider {
    void throwExceptionIfDebug(String msg);

    void throwExceptionIfDebug(Throwable ex);

    boolean isDebug();
}
