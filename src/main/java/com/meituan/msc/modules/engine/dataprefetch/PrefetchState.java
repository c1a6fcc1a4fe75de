/*
 * Holds whether page data prefetch is enabled and, when it is off, why; a new instance starts
 * disabled with no message.
 */
package com.meituan.msc.modules.engine.dataprefetch;

/**
 * 预拉取执行状态
 */
public class PrefetchState {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1201685542544389961L);
    }

    /** 是否开启预拉取，true-开启，false-关闭 */
    public boolean enabled;
    /** 是否开启预拉取，关闭时的原因 */
    public String errorMessage;

    public PrefetchState() {
        this.enabled = false;
        this.errorMessage = null;
    }
}
