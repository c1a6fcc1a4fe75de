package com.meituan.msc.modules.page.render;

/** Something that hosts a page's rendering (and may have to shed memory). */
public interface RenderHost {
}
