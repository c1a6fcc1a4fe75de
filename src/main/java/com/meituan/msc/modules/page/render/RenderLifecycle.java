/*
 * Declares the lifecycle transitions of a renderer and a query for the last one reached.
 */
package com.meituan.msc.modules.page.render;

/** The lifecycle steps of a page's renderer. */
public interface RenderLifecycle {
    void setStateInit();

    void setStateReady();

    void pause();

    void resume();

    void setStateClosed();

    /** The step last reached: 0 none, 1 init, 2 ready, 3 paused, 4 resumed, 5 closed. */
    int getState();
}
