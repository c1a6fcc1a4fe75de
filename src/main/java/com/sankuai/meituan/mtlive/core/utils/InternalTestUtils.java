package com.sankuai.meituan.mtlive.core.utils;

import com.meituan.android.base.BaseConfig;

public class InternalTestUtils {
    /**
     * Set separately from ExceptionUtils.internalTest; both flags need their own init call to
     * match.
     */
    public static volatile boolean isInternalTest = false;

    public static void initInternalTestFlag() {
        // A null channel leaves the flag false.
        if ("meituaninternaltest".equals(BaseConfig.channel)) {
            isInternalTest = true;
        } else {
            isInternalTest = false;
        }
    }
}
