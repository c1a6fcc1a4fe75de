/*
 * Implements IMSCLibraryInterface as a bridge from MSCEngine into this library. It registers the
 * engine's modules and forwards route changes and view events to PreloadModule,
 * EngineServiceModule or ViewEventModule. When a target module is missing, it logs the event or
 * ignores it. It also resets the two static view id counters, initializes UIManagerModule, and
 * warms up the native CSS parser through MSCExecutors.
 */
package com.meituan.msc.core;

import android.content.Context;

import com.meituan.android.msc.csslib.CSSLibLoader;
import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.framework.interfaces.EngineService;
import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.image.ImageModule;
import com.meituan.msc.modules.engine.MSCEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.mainthread.MainThreadExecutor;
import com.meituan.msc.modules.mainthread.MainThreadHandler;
import com.meituan.msc.modules.mainthread.MainThreadModule;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.manager.Module;
import com.meituan.msc.modules.manager.ModuleRegistry;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.webview.WebViewRenderConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.viewmanager.PreloadModule;
import com.meituan.msc.modules.viewmanager.ViewEventModule;
import com.meituan.msc.modules.viewmanager.ViewHierarchyModule;
import com.meituan.msc.modules.viewmanager.ViewManager;
import com.meituan.msc.render.rn.RNRenderModule;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.UIManagerState;

import org.json.JSONArray;

public class IMSCLibraryInterfaceImpl implements IMSCLibraryInterface {
    static {
        PaladinFacade.recordId(-177140335188287585L);
    }

    @Override
    public void onAppRoute(MSCEngine mscEngine, String appRoute, String route, int renderFirstStage) {
        // Looks up the module at call time, so the call works only after registerModules has put a
        // PreloadModule into the engine's registry.
        PreloadModule preloadModule = mscEngine.getModule(PreloadModule.class);
        if (preloadModule != null) {
            preloadModule.onAppRoute(route, renderFirstStage);
        } else {
            mscEngine.getLogger().log("preloadModule is null, onAppRoute: " + appRoute + ", to: " + route);
        }
    }

    @Override
    public void registerModules(ModuleRegistry moduleRegistry, WebViewRenderConfig webViewRenderConfig) {
        moduleRegistry.registerModule(ViewManager.class);
        // Some modules are registered as ready-made instances and others only by class, leaving
        // their creation to ModuleRegistry.
        moduleRegistry.registerInstance(new PreloadModule(), PreloadModule.class);
        // The single EngineServiceModule is registered under both its own class and the
        // EngineService interface, so lookups by either type reach the same object.
        moduleRegistry.registerInstance(new EngineServiceModule(webViewRenderConfig), EngineServiceModule.class, EngineService.class);
        moduleRegistry.registerInstance(new MainThreadModule(), MainThreadModule.class);
        moduleRegistry.registerModule(ImageModule.class);
        moduleRegistry.registerModule(CoreModule.class);
        moduleRegistry.registerInstance(new ViewHierarchyModule(), ViewHierarchyModule.class);
        moduleRegistry.registerModule(MainThreadHandler.class);
        moduleRegistry.registerModule(MainThreadExecutor.class);
        // RNRenderModule is registered under its own class and also under PageRenderer.
        moduleRegistry.registerModule(RNRenderModule.class, PageRenderer.class);
    }

    @Override
    public void dispatchViewEvent(Module viewEventReporter, String event, JSONArray params) {
        // Any other Module type is ignored without logging, so the event is dropped.
        if (viewEventReporter instanceof ViewEventModule) {
            ((ViewEventModule) viewEventReporter).dispatchEvent(event, params);
        }
    }

    @Override
    public void sendToEngineService(MSCEngine mscEngine, String event, int viewId) {
        EngineServiceModule engineServiceModule = mscEngine.getModule(EngineServiceModule.class);
        if (engineServiceModule != null) {
            engineServiceModule.handleViewEvent(event, viewId);
        } else {
            mscEngine.getLogger().log("engineServiceModule is null, viewId: " + viewId + ", " + event);
        }
    }

    @Override
    public void resetCounters() {
        // Both id counters restart from zero. Ids handed out after this call can repeat ids given
        // out before it.
        NativeViewHierarchyManager.idCounter.set(0L);
        UIManagerState.idCounter.set(0L);
    }

    @Override
    public void preloadCssLib(Context appContext) {
        // When the rollback switch is on, nothing is loaded and no parse is run.
        if (MSCHornRollbackConfig.isCssPreloadRollback()) {
            return;
        }
        // runs on the main thread once the library is loaded
        final Runnable preloadTask = new Runnable() {
            @Override
            public void run() {
                // System.nanoTime is used, so the logged duration is in nanoseconds.
                long start = System.nanoTime();

                CSSParserNative.parse("preload", new CSSParserNative.StyleSourceProvider() {
                    @Override
                    public String getSource() {
                        // A stylesheet with one empty rule is enough to run the parser once with
                        // very little parsing work.
                        return ".root{}";
                    }
                });
                MSCLogger.log("IMSCLibraryInterface", "preload csslib in main thread(IdleHandler) , time: " + (System.nanoTime() - start));

            }
        };

        // The task loads the library and calls init, and only then posts preloadTask. Because of
        // this order, the parse cannot run before both calls have returned.
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                CSSLibLoader.load(appContext);
                CSSParserNative.init();
                MSCExecutors.postOnMainIdle(preloadTask);
            }
        });
    }

    @Override
    public void initUIManager() {
        // Delegates straight to the static UIManagerModule.initialize.
        UIManagerModule.initialize();
    }
}
