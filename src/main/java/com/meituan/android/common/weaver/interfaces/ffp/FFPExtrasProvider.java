/*
 * Supplies a non-null map of extra key-value parameters whenever getExtras is called.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

import java.util.Map;

public interface FFPExtrasProvider {
    /***
     * 获取扩展参数
     * @return 返回参数
     */
    @NonNull
    Map<String, Object> getExtras();
}
