// Stand-in for the React Native bridge's Promise (a JS promise a native method settles).
package com.facebook.react.bridge;

/** The JS side's promise of a native method call. */
public interface Promise {
    /**
     * Only resolve is abstract here, while React Native's Promise declares reject abstract too, so
     * every implementation must handle failure.
     */
    void resolve(Object value);

    /** Settles the promise as failed; with no JS engine here, only a caller's own promise hears it. */
    default void reject(String code, String message) {
    }

    /** Settles the promise as failed; with no JS engine here, only a caller's own promise hears it. */
    default void reject(String code, Throwable error) {
    }
}
