/*
 * Provides a compass that does nothing: registerListener drops the listener it is given and
 * unregisterListener has no effect, so no listener here ever receives a reading.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;

public final class Compass extends AbstractCompass {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(760844729203551801L);
    }
    @Override
    public void registerListener(CompassInfoListener compassInfoListener) {
    }

    @Override
    public void unregisterListener() {
    }

}
