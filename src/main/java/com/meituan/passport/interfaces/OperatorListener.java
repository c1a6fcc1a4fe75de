/*
 * Receives the outcome of an operator authentication attempt.
 */
package com.meituan.passport.interfaces;

public interface OperatorListener {
    void onAuthFailure();

    void onAuthSuccess();
}
