/*
 * Declares a config key getter and an update callback that carries no data.
 */
package com.sankuai.meituan.mtlive.core.horn;

public interface HornListener<T> {
    String getConfigKey();

    void onUpdate();
}
