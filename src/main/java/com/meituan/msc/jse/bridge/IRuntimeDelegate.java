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
}
