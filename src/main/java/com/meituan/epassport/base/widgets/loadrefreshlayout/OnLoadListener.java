/*
 * Callback the layout runs once per load-more trigger, after it enters the loading state.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

public interface OnLoadListener {
    void onLoad();
}
