package com.meituan.msc.modules.navigation;

/** Something pages can be navigated within. */
public interface NavigationHost {
}
