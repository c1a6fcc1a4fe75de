/*
 * Pairs a numeric shader type with a shader name; both are set once in the constructor and exposed
 * as public fields.
 */
package com.meituan.elsa.bean.effect;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滤镜参数类
 */
public class ShaderParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int shaderType;

    // 滤镜名
    public String shaderName;

    static {
        PaladinFacade.recordId(5086940336449667743L);
    }

    public ShaderParam(int shaderType, String shaderName) {
        // If a patch is registered for id 8183624, it runs instead, and shaderType and shaderName
        // stay 0 and null.
        if (PatchProxy.isSupport(new Object[]{shaderType, shaderName}, this, changeQuickRedirect, 8183624)) {
            PatchProxy.accessDispatch(new Object[]{shaderType, shaderName}, this, changeQuickRedirect, 8183624);
        } else {
            this.shaderType = shaderType;
            this.shaderName = shaderName;
        }
    }
}
