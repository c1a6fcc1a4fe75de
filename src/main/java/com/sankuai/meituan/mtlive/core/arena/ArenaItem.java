/*
 * Contract for every registered experiment item: a map key, a config object and an init hook.
 */
package com.sankuai.meituan.mtlive.core.arena;

public interface ArenaItem {

    String getKey();

    Object getConfig();

    void init();
}
