/*
 * Holds the app meta info set through setMetaInfo. The field is volatile so other threads see the
 * new value, and getVersion returns null until it is set.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

/** The app's identity as the package service described it (its meta info). */
@ModuleName(name = "MSCApp")
public class MSCAppModule extends BaseModule {
    private volatile AppMetaInfoWrapper metaInfo;

    public void setMetaInfo(AppMetaInfoWrapper info) {
        this.metaInfo = info;
    }

    public AppMetaInfoWrapper getMetaInfo() {
        return metaInfo;
    }

    public String getVersion() {
        return metaInfo == null ? null : metaInfo.getVersion();
    }
}
