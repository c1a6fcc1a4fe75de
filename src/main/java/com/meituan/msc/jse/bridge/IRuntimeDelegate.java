/*
 * Lets a page's native renderer reach its runtime for the app id, page id and current activity,
 * render-event reports and logging. Two feature switches have defaults that implementors may
 * override.
 */
package com.meituan.msc.jse.bridge;

import android.app.Activity;

/** What the native renderer of a page asks of the runtime it renders for. */
public interface IRuntimeDelegate {
    /** Render events the runtime is told of. */
    enum RenderAction {
        LIST_SIZE_CHANGED
    }

    String getAppId();

    int getPageId();

    Activity getCurrentActivity();

    void updateRenderActions(RenderAction action);

    void logan(String tag, Object... args);

    /** Whether text nodes of the runtime's pages skip re-measuring at layout (the render config's switch). */
    default boolean enableTextMeasureOptimize() {
        // Reads the global render config on every call, so all runtimes give the same answer
        // unless one overrides this method.
        return com.meituan.msc.config.MSCRenderConfig.isTextMeasureOpt();
    }

    /** Whether list elements of the page lay out their items themselves (custom list); off unless the runtime turns it on. */
    default boolean enableCustomList() {
        return false;
    }
}
