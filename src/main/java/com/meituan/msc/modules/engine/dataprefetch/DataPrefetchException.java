/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.meituan.msc.modules.engine.dataprefetch;

public class DataPrefetchException extends RuntimeException {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2641497263579380165L);
    }

    public DataPrefetchException(String s) {
        super(s);
    }
}
