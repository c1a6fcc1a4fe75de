package com.meituan.msc.modules.engine;

/** The engine that draws a runtime's pages (WebView or native renderer). */
public interface RenderEngine {
}
