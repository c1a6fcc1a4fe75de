/*
 * Exposes the class returned by MiniProgramApi.getApiClass() through the ClassProvider interface,
 * using one shared instance that callers reach through the public field or getInstance().
 */
package com.meituan.msc.modules.api.msi.navigation;

import com.meituan.msc.common.utils.ClassProviderUtils;

public final class MiniProgramApiClassProvider implements ClassProviderUtils.ClassProvider {
    public static final MiniProgramApiClassProvider instance = new MiniProgramApiClassProvider();

    @Override // com.meituan.msc.common.utils.ClassProviderUtils.ClassProvider
    public Class get() {
        return MiniProgramApi.getApiClass();
    }

    public static ClassProviderUtils.ClassProvider getInstance() {
        return instance;
    }
}
