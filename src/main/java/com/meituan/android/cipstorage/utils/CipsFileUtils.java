package com.meituan.android.cipstorage.utils;

import org.json.JSONArray;

import java.util.List;

/** File and config helpers of the storage SDK. */
public class CipsFileUtils {
    public static List<String> jsonArrayToList(JSONArray array) {
        return CIPSUtils.parseList(array);
    }
}
