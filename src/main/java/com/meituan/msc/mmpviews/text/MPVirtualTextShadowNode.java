/*
 * Base text shadow node variant whose isVirtual always returns true, with an id recorded at class
 * load.
 */
package com.meituan.msc.mmpviews.text;

import com.meituan.android.paladin.PaladinFacade;

public class MPVirtualTextShadowNode extends MPBaseTextShadowNode {
    static {
        PaladinFacade.recordId(-6326358529062823146L);
    }

    @Override
    public boolean isVirtual() {
        return true;
    }
}
