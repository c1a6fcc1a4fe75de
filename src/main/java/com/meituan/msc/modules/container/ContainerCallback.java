package com.meituan.msc.modules.container;

/** The container's side of a tab bar. */
public interface ContainerCallback {
}
