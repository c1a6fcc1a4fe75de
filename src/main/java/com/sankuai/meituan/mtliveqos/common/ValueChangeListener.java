/*
 * Callback told whether a value update succeeded, along with the new value.
 */
package com.sankuai.meituan.mtliveqos.common;

public interface ValueChangeListener {
    void onChanged(boolean success, String newValue);
}
