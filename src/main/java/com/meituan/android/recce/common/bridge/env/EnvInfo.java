/*
 * Builds a fresh JsonObject on every toJson call from RecceManager's static getters, the screen
 * helpers and the app environment provider. The values are read at call time, not cached.
 */
package com.meituan.android.recce.common.bridge.env;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.utils.LayoutDirectionHelper;
import com.meituan.android.recce.utils.ScreenUtils;

/**
 * The environment a page script reads through the "env" bridge: platform, device, app, user and
 * display.
 */
public class EnvInfo {
    /**
     * May be null, in which case the display fields are left out.
     */
    private final Context context;

    public EnvInfo(Context context) {
        this.context = context;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("os", "ANDROID");
        json.addProperty("osVersion", RecceManager.getSystemVersion());
        json.addProperty("device", RecceManager.getDeviceModel());
        json.addProperty("appName", RecceManager.getAppName());
        json.addProperty("appVersion", RecceManager.getAppVersion());
        json.addProperty("recceVersion", RecceManager.getRecceVersion());
        // Without a context the four display keys are absent rather than null, so a script must
        // handle missing keys.
        if (context != null) {
            json.addProperty("displayWidth", ScreenUtils.getScreenWidthDp(context));
            json.addProperty("displayHeight", ScreenUtils.getScreenHeightDp(context));
            json.addProperty("pixelRatio", ScreenUtils.getDensity(context));
            json.addProperty("appLayoutDirection", LayoutDirectionHelper.getInstance().getDirection(context));
        }
        json.addProperty("userId", RecceManager.getUserId());
        json.addProperty("uuid", RecceManager.getDeviceId());
        AppEnvProvider provider = RecceManager.getAppEnvProvider();
        // With no provider the key is still written and holds JSON null, because Gson turns a null
        // value into JsonNull.
        json.addProperty("recceNetEnv", provider == null ? null : provider.getNetworkType());
        return json;
    }
}
