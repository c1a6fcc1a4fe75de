/*
 * Holds renderers in insertion order and forwards lifecycle calls to all of them or to one by
 * index.
 */
package com.kwai.player.render;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class RendererList
{
    private final List<Renderer> renderers = new ArrayList<>();

    public void addRenderer(Renderer renderer)
    {
        renderers.add(renderer);
    }

    public void updateSurface(int index)
    {
        Renderer renderer = getRenderer(index);
        if (renderer != null) {
            renderer.updateSurface();
        }
    }

    public void destroySurfaces()
    {
        for (Renderer renderer : renderers) {
            renderer.destroySurface();
        }
    }

    public int getCount()
    {
        return renderers.size();
    }

    public Renderer getRenderer(int index)
    {
        // An index past the end yields null and the single-renderer methods then do nothing; a
        // negative index reaches ArrayList.get and throws.
        return (index < renderers.size()) ? renderers.get(index) : null;
    }

    public void releaseAll()
    {
        // The renderers stay in the list after release, so getCount is unchanged.
        for (Renderer renderer : renderers) {
            renderer.release();
        }
    }

    public void setWindowAt(Object window, int index)
    {
        Renderer renderer = getRenderer(index);
        if (renderer != null) {
            renderer.setWindow(window);
        }
    }

    public void initAll(EGLContext context)
    {
        for (Renderer renderer : renderers) {
            renderer.init(context);
        }
    }

    public void setSizeAll(int w, int h)
    {
        for (Renderer renderer : renderers) {
            renderer.setSize(w, h);
        }
    }
}
