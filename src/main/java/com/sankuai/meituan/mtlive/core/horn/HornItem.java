/*
 * Contract for registry items: a key that identifies them and a setup hook.
 */
package com.sankuai.meituan.mtlive.core.horn;

/**
 * 注册item，具体实现逻辑在onRegister方法内
 */
public interface HornItem<T> {
    String getKey();

    void onRegister();
}
