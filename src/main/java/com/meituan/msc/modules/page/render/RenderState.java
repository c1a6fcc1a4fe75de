/*
 * Keeps the render lifecycle as a single int code that each method overwrites: 0 until
 * setStateInit, then 1 init, 2 ready, 3 paused, 4 resumed and 5 closed. No transition is checked,
 * so getState returns the code of the last call made.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.robust.ChangeQuickRedirect;

public class RenderState implements RenderLifecycle {
    public int state;

    public RenderState() {
        state = 0;
    }

    @Override
    public void setStateInit() {
        state = 1;
    }

    @Override
    public void setStateReady() {
        state = 2;
    }

    @Override
    public void setStateClosed() {
        state = 5;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void pause() {
        this.state = 3;
    }

    @Override
    public void resume() {
        this.state = 4;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
