package com.meituan.msc.modules.container;

/** The container's side of a tab bar: told which tab was chosen. */
public interface ContainerCallback {
    void onTabSelected(String pagePath);
}
