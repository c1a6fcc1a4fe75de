/*
 * Lists a page's stages, from creation through load and visibility to destruction.
 */
package com.meituan.msc.modules.page;

/** Life stage of a page. */
public enum PageState {
    CREATED,
    LOADED,
    SHOWN,
    HIDDEN,
    DESTROYED
}
