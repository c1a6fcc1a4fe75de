/*
 * Called with enable=false and a null result whenever no value exists for the key.
 */
package com.meituan.android.common.horn;

/** Receives a Horn config value: enable is false when no value could be had, result is the config text. */
public interface HornCallback {
    void onChanged(boolean enable, String result);
}
