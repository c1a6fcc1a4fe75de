/*
 * Plain holder of render playback settings with public fields, and no behaviour beyond the
 * defaults its constructor assigns.
 */
package com.meituan.elsa.bean.config;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(196531905982692837L);
    }

    public RenderOptions()
    {
        if (PatchProxy.isSupport(new Object [0], this, changeQuickRedirect, 15031530)) {
            PatchProxy.accessDispatch(new Object [0], this, changeQuickRedirect, 15031530);
            return;
        }
        // The defaults are disabled, forward, no loop, offset 0, scale 1, mode -1 and level 1. A
        // patch for id 15031530 skips all of them, leaving every field 0 or false.
        this.enabled = false;
        this.reversed = false;
        this.loop = false;
        this.offset = 0.0f;
        this.scale = 1.0f;
        this.mode = -1;
        this.level = 1;
    }
    
    public boolean enabled;
    public boolean reversed;
    public boolean loop;
    public float offset;
    public float scale;
    public int mode;
    public int level;
}
