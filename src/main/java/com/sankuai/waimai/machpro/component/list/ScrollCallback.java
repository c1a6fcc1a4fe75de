/*
 * Callback with two hooks: onScrolled gets a vertical offset, onFling a float value.
 */
package com.sankuai.waimai.machpro.component.list;

public interface ScrollCallback {
    void onScrolled(float yOffset);

    void onFling(float v);
}
