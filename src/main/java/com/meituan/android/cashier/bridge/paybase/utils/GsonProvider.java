/*
 * Hands out one shared Gson instance, created when the nested holder class is first loaded,
 * through a static accessor.
 */
package com.meituan.android.cashier.bridge.paybase.utils;

import com.google.gson.Gson;

public class GsonProvider {
    /**
     * Gson 对象，提供全局单利使用
     */
    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    public static class GsonHolder {
        public static final Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }
}
