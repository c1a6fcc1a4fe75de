package com.meituan.msc.modules.manager;

/** Something that holds pages of a runtime (a page stack, a page). */
public interface PageManager {
}
