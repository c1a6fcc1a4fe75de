/*
 * Offers reset and clear methods whose empty bodies make both calls no-ops.
 */
package com.sankuai.waimai.machpro.instance;

public class MachInstanceLifecycle {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6817767075144269608L);
    }
    public void reset() {

    }

    public void clear() {

    }
}
