package com.meituan.elsa.effect.common;

import com.meituan.elsa.bean.effect.ShaderParam;

/**
 * 滤镜回调
 */
public interface EffectCallback {
    /**
     * 滤镜回调
     *
     * @param shaderParam 结果信息
     */
    void onResult(ShaderParam shaderParam);
}
