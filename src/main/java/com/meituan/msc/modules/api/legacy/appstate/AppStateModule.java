/*
 * Each sender builds a JSON argument string and hands it to send, which looks up the
 * AppServiceModule and calls the AppListener function named by the event.
 */
package com.meituan.msc.modules.api.legacy.appstate;

import com.meituan.msc.modules.engine.AppServiceModule;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the service JS about app and page state (AppListener events). */
@ModuleName(name = "AppListener")
public class AppStateModule extends BaseModule {

    public void sendAppRoute(String path, int pageId) {
        // The two-argument form always reports the route as "appLaunch".
        sendAppRoute(path, pageId, "appLaunch");
    }

    /** openType: "appLaunch" for the launch page, "navigateTo" for a page opened later. */
    public void sendAppRoute(String path, int pageId, String openType) {
        JSONObject args = new JSONObject();
        try {
            args.put("path", path);
            args.put("pageId", pageId);
            args.put("openType", openType);
        } catch (JSONException ignored) {
            // keys are strings
        }
        // Example payload: path "pages/index", pageId 3 and openType "navigateTo".
        send("onAppRoute", args.toString());
    }

    public void sendPagePreload(String paramsJson, int pageId) {
        // The params JSON is passed on unchanged.
        send("onPagePreload", paramsJson);
    }

    public void sendAppEnterForeground() {
        // Foreground and background events carry an empty JSON object.
        send("onAppEnterForeground", "{}");
    }

    public void sendAppEnterBackground() {
        send("onAppEnterBackground", "{}");
    }

    private void send(String event, String argsJson) {
        AppServiceModule service = getRuntime() == null ? null : getRuntime().getModule(AppServiceModule.class);
        // Without a runtime or service the event is logged and dropped, not queued for later.
        if (service == null) {
            MSCLogger.warn("AppStateModule", "no app service for", event);
            return;
        }
        service.callFunction("AppListener", event, argsJson);
    }
}
