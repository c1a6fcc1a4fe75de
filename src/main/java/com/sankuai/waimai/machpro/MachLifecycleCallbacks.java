/*
 * Empty start, stop and release hooks; subclasses override only the ones they need.
 */
package com.sankuai.waimai.machpro;

public class MachLifecycleCallbacks {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9070321965328196425L);
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onRelease() {

    }


}
