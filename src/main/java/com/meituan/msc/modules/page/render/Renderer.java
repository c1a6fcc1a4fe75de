/*
 * Declares the binding step a factory-made renderer needs: init with a context and the runtime.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.modules.engine.AppRuntime;

/** A page renderer as the renderer factory makes it: bound to its runtime once created. */
public interface Renderer {
    void init(Context context, AppRuntime runtime);
}
