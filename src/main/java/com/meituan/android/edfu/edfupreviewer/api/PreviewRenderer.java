/*
 * Custom preview renderer hook: init, render from a texture id returning an int, and resize.
 */
package com.meituan.android.edfu.edfupreviewer.api;

/**
 * 预览区域自定义渲染接口
 */
public interface PreviewRenderer {
    void init();

    int render(int texId);

    void resize(int width, int height);
}
