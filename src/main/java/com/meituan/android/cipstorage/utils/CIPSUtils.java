/*
 * parseList never returns null: a null array gives an empty list, and entries for which optString
 * returns null are dropped, so the result can be shorter than the array.
 */
package com.meituan.android.cipstorage.utils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** JSON helpers of the storage SDK. */
public class CIPSUtils {
    public static List<String> parseList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String s = array.optString(i, null);
                if (s != null) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
