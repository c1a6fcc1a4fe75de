package com.talmetia.android.wrapper.ffp2;

import com.meituan.android.common.weaver.impl.natives.k;
import com.meituan.android.common.weaver.impl.natives.matchers.a_2;

/**
 * ffp框架内SDK的能力注册接口
 */
public interface IViewMatcherProvider {
    /**
     * endPoint may be null when the matcher is requested by name alone.
     */
    a_2 createMatcher(k endPoint);
}
