/*
 * Collects extras maps through putExtras or setExtras and reports an integer enable type.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

public interface FFPExtrasHolder {
    void putExtras(Map<String, Object> extras);
    int getEnableType();
    void setExtras(Map<String, Object> extras);
}
