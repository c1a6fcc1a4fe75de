/*
 * Receives app loaded, started and destroyed events with the RenderEngine involved; the loaded and
 * started events also pass a long-connection availability flag.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.modules.engine.RenderEngine;

public interface AppLoaderListener {
    void onAppLoaded(RenderEngine engine, boolean longConnectionAvailable);

    void onAppStarted(RenderEngine engine, boolean longConnectionAvailable);

    void onAppDestroyed(RenderEngine jserviceApi);
}
