/*
 * Declares a factory for one renderer type, which also reports that type.
 */
package com.meituan.msc.modules.page.render;

/** Makes renderers of one type (registered with the service loader). */
public interface RendererProvider {
    Renderer createRenderer();

    RendererType getRendererType();
}
