/*
 * Holds one mutable enabled flag for callers to read and write; create() returns a flag that
 * starts enabled, and the constructor takes the starting value. Each method first asks
 * PatchProxy.isSupport and, when it reports support, hands the call to accessDispatch instead of
 * running its own body.
 */
package com.sankuai.waimai.manipulator.runtime;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ManipulatorFlag<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;

    public ManipulatorFlag(boolean enabled) {
        // The boolean goes into the dispatch argument array boxed as a Byte of 1 or 0; on the
        // dispatch path this body does not assign enabled.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5524344)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5524344);
        } else {
            this.enabled = enabled;
        }
    }

    static {
        PaladinFacade.recordId(3108926186692826791L);
    }

    public static <T> ManipulatorFlag<T> create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4236103)) {
            return (ManipulatorFlag) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4236103);
        }
        return new ManipulatorFlag<T>(true);
    }
}
