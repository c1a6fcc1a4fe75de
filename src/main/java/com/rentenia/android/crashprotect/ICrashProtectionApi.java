package com.rentenia.android.crashprotect;

import android.support.annotation.Keep;

/**
 * Implemented by the host to learn that continuous crash protection fired and whether clearing
 * user data is configured.
 */
@Keep
public interface ICrashProtectionApi {

    /**
     * 通知上层
     * @param isClearAppData 降级清除数据
     */
    void onCrashProtection(boolean isClearAppData);
}
