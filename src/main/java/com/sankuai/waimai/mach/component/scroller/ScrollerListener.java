/*
 * Empty interface; ScrollerComponent installs an anonymous implementation of it by default.
 */
package com.sankuai.waimai.mach.component.scroller;

public interface ScrollerListener {
}
