/*
 * Only two outcomes; a page is reported as loaded or failed.
 */
package com.meituan.android.mrn.component.pageview;

/**
 * The load state of a page shown inside another page.
 */
public enum MRNPageStatus {
    STATUS_LOAD_SUCCESS,
    STATUS_LOAD_FAIL
}
