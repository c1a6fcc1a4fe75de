/*
 * Implements ISetting with a constant timeout that depends on no state.
 */
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.KNBWebManager;

/** Default container settings: 30 s page load timeout. */
public class DefaultSettingImpl implements KNBWebManager.ISetting {
    @Override
    public long getWebTimeout() {
        return 30_000L;
    }
}
