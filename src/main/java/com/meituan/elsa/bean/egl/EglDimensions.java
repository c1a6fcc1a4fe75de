/*
 * Holds a width, height and depth as public ints, built either empty with all three at zero or
 * from three values copied in unchecked.
 */
package com.meituan.elsa.bean.egl;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Egl纹理的宽、高、深度值
 */
public class EglDimensions {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1049341867758799651L);
    }

    public int width;
    public int height;
    public int depth;

    public EglDimensions() {

    }

    public EglDimensions(int width, int height, int depth) {
        Object[] args = {new Integer(width), new Integer(height), new Integer(depth)};
        ChangeQuickRedirect changeQuickRedirect = EglDimensions.changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the redirect runs instead and
        // the fields stay at zero.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4302450)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4302450);
            return;
        }
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
