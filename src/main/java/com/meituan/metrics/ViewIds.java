/*
 * Holds two R.id values as interface constants, each assigned once through a static helper method.
 */
package com.meituan.metrics;

import com.rentenia.android.sellermp.R;

public interface ViewIds {

    int rootViewId = initRootViewId();

    static int initRootViewId() {
        return R.id.rf_root_view;
    }

    int bizModuleId = initBizModuleId();

    static int initBizModuleId() {
        return R.id.rf_biz_module;
    }
}
