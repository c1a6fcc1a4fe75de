/*
 * Login end callback; empty defaults let implementers override just one outcome.
 */
package com.meituan.android.mrn.user;

/**
 * Told when a login started by an MRN page ends; both outcomes are optional to handle.
 */
public interface LoginCallback {
    default void onSuccess() {
    }

    default void onFailure() {
    }
}
