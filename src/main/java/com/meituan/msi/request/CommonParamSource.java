package com.meituan.msi.request;

import java.util.Map;

/**
 * 公共参数提供器接口
 */
public interface CommonParamSource {

    /**
     * 获取可见给用户层面的参数集合
     */
    Map<String, Object> getVisibleParams();

    /**
     * 获取用户不可见的参数集合
     */
    Map<String, Object> getHiddenParams();
}
