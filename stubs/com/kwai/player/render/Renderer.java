// Stand-in for the Kuaishou player SDK (no registry serves it): a renderer bound to one output window.
package com.kwai.player.render;

import javax.microedition.khronos.egl.EGLContext;

public interface Renderer {
    void init(EGLContext sharedEglContext);

    void updateSurface();

    void destroySurface();

    void release();

    void setWindow(Object window);

    void setSize(int width, int height);
}
