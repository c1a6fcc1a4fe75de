/*
 * Single-method contract that receives an extras JSON object together with an MRNBundle.
 */
package com.meituan.android.mrn.prefetch.elink;

import com.meituan.android.mrn.engine.MRNBundle;

import org.json.JSONObject;

public interface ElinkHandler {
    /**
     * 处理Elink数据的方法
     */
    void handle(JSONObject elinkExtras, MRNBundle mrnBundle);

}
