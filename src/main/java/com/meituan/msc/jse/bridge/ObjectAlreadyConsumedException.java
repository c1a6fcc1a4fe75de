package com.meituan.msc.jse.bridge;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.common.annotations.DoNotStrip;

/**
 * Exception thrown when an object that has already been consumed is used again.
 */
@DoNotStrip
public class ObjectAlreadyConsumedException extends RuntimeException {
    static {
        PaladinFacade.recordId(-6583165306034955053L);
    }

    /**
     * Kept through stripping so the constructor stays reachable by name.
     */
    @DoNotStrip
    public ObjectAlreadyConsumedException(String m) {
        super(m);
    }
}
