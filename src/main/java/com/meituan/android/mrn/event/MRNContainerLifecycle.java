/*
 * Names six container points: create and destroy, key down and key up, and the success or failure
 * of a page load.
 */
package com.meituan.android.mrn.event;

/**
 * The lifecycle events of an MRN page container that listeners are told about.
 */
public enum MRNContainerLifecycle {
    ON_CONTAINER_CREATE,
    ON_CONTAINER_DESTROY,
    ON_CONTAINER_KEY_DOWN,
    ON_CONTAINER_KEY_UP,
    ON_PAGE_LOAD_SUCCESS,
    ON_PAGE_LOAD_FAILED
}
