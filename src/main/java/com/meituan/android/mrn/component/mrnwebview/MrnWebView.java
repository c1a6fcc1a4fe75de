package com.meituan.android.mrn.component.mrnwebview;

/**
 * A web view the host app supplies for the MRN web view component.
 */
public interface MrnWebView {
}
