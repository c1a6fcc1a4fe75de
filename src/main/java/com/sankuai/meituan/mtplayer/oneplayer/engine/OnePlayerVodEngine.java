/*
 * Supplies the dynamic loader with two library names for this engine; getLibraryNames returns the
 * public mutable array itself, so later edits to it show through.
 */
package com.sankuai.meituan.mtplayer.oneplayer.engine;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mtlive.core.DynLoaderBase;

public class OnePlayerVodEngine extends DynLoaderBase {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8752161786752041316L);
    }
    public String[] engineNames = {"ijkffmpeg", "xplayer"};

    @Override
    public String[] getLibraryNames() {
        return engineNames;
    }
}
