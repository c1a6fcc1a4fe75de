package com.meituan.elsa.effect.resource;

import com.meituan.elsa.effect.glview.ElsaEffectView;

import java.util.HashMap;

/**
 * Receives results that EffectResourceManager relays from the effect service: download outcomes, a
 * primary ability name that is empty on error, and secondary-ability items keyed by filterId,
 * which are empty on failure.
 */
public interface ResourceCallback {
    void onDownloadResult(boolean success, String errorMessage, String resourcePath, ElsaEffectView glView);
    /**
     * @param effectItemMap 当前所有的可用的资源对象
     * @param glView 请求的视图
     */
    void onSecondaryAbilityResult(int errorCode, String message, String functionName, HashMap<String, EffectItem> effectItemMap, ElsaEffectView glView);

    void onPrimaryAbilityResult(int errorCode, String message, String functionName);
}
