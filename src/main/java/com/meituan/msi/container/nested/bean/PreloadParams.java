/*
 * Holds one preload step's page path, associated sub-bundles and extra data; NestedPagePreloader
 * builds one per configured step and passes it to a provider's preloadPage.
 */
package com.meituan.msi.container.nested.bean;

import com.meituan.msi.util.NestedPagePreloadHornConfig;

import java.util.List;
import java.util.Map;

public class PreloadParams {

    //预加载页面路径
    public String pagePath;
    //关联子包
    public List<NestedPagePreloadHornConfig.SubBundleData> subBundles;
    //拓展信息
    public Map<String,Object> extras;

    public PreloadParams(String pagePath, List<NestedPagePreloadHornConfig.SubBundleData> subBundles, Map<String, Object> extras) {
        this.pagePath = pagePath;
        this.subBundles = subBundles;
        this.extras = extras;
    }
}
