package com.meituan.android.mrn.component.pullrefresh;

/**
 * A pull-to-refresh header the host app supplies for MRN lists.
 */
public interface PullRefreshHeader {
}
