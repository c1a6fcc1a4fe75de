/*
 * Request for preloadBiz. preloadContainer selects the provider in PreloadBizApi, bundleName is
 * also required, and the whole object is handed to that provider.
 */
package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class PreloadBizParam {
    @MsiParamChecker(required = true)
    public String preloadContainer;
    // 预下载的bundleName
    @MsiParamChecker(required = true)
    public String bundleName;
    // 预下载的页面
    public String pageName;
    // 预下载的分包
    public List<String> subBundles;
    // 额外信息
    public JsonObject extra;
}
