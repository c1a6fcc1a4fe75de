/*
 * Immutable pair of app id and page path, both set once in the constructor.
 */
package com.meituan.msc.modules.engine;

/** The page a runtime showed when it was found unusable. */
public class RuntimePage {
    public final String appId;
    public final String pagePath;

    public RuntimePage(String appId, String pagePath) {
        this.appId = appId;
        this.pagePath = pagePath;
    }
}
