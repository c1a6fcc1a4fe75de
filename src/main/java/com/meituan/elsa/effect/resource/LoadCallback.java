package com.meituan.elsa.effect.resource;

/**
 * Receives native library load outcomes forwarded by EffectResourceManager, without the project
 * id.
 */
public interface LoadCallback {
    void onLoadFail();
    void onLoadSuccess();
}
