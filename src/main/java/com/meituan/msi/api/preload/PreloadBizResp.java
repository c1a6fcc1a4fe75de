/*
 * Success payload from a preload provider, passed on to the caller as-is.
 */
package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PreloadBizResp {
    //返回预下载结果
    public JsonObject preloadResp;
}
