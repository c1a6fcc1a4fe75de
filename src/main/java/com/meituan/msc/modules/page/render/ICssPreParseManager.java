/*
 * Declares an enable check, a pre-parse request and a stage lookup for page CSS.
 */
package com.meituan.msc.modules.page.render;

/** Parses a page's CSS ahead of its render (native renderer). */
public interface ICssPreParseManager {
    boolean isEnabled();

    void preParse(String path, int pageId);

    int getCssPreParseStage(String purePath);
}
