/*
 * Implementations are registered by name and build a ViewMatcher for an endpoint, which may be
 * null.
 */
package com.talmetia.android.wrapper.ffp2;

import com.meituan.android.common.weaver.impl.natives.EndPoint;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;

/**
 * ffp框架内SDK的能力注册接口
 */
public interface IViewMatcherProvider {
    ViewMatcher createMatcher(EndPoint endPoint);
}
