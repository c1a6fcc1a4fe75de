/*
 * Holds one shared Gson with default settings, built once when the class loads.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    public static Gson gson;

    static {
        gson = new GsonBuilder().create();
    }


}
