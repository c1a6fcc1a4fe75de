/*
 * Owns the runtime's service JS engine. The first loadServicePackage creates the engine, named
 * after the app id, and attaches it to the base module, which then sends it the stored fields and
 * queued calls. Every package's service file is then evaluated in that same engine.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.jse.engine.JSEngineStandIn;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/** The app service (logic layer) of a runtime: the JS engine its packages are loaded into. */
@ModuleName(name = "AppService")
public class AppServiceModule extends BaseJSEngineServiceModule {
    private JSEngineStandIn jsEngine;

    /**
     * Loads a package's service code into the runtime's JS engine (made on first use); returns the
     * engine's error text, or null when the code was evaluated.
     */
    public synchronized String loadServicePackage(PackageInfoWrapper packageInfo) {
        if (jsEngine == null) {
            // The runtime may be null, and then the engine name has no app id.
            jsEngine = new JSEngineStandIn("MSC-Service-" + (getRuntime() == null ? "" : getRuntime().getAppId()));
            // Attaching comes before the first evaluation, so stored fields and queued calls reach
            // the engine before any package code runs.
            attachEngine(jsEngine);
        }
        String error = jsEngine.evaluateScriptFile(packageInfo.getLocalPath());
        // The error is logged and also returned. The engine stays attached even after a failed
        // evaluation.
        if (error != null) {
            MSCLogger.warn("AppServiceModule", "evaluate", packageInfo.getPackageName(), error);
        }
        return error;
    }

    public synchronized JSEngineStandIn getJsEngine() {
        return jsEngine;
    }
}
