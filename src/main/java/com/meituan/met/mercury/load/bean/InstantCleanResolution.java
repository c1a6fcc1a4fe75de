/*
 * Mutable result record holding a numeric code, a message and a timestamp. A new instance starts
 * with code -1, a null message and a timestamp of zero.
 */
package com.meituan.met.mercury.load.bean;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstantCleanResolution {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    public long timestamp;

    /**
     * Setting code to -1 lets an instance that was never filled in be told apart from one given
     * code 0. If PatchProxy supports the call, the dispatch runs instead and code stays 0.
     */
    public InstantCleanResolution() {
        if (!com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3179858)) {
            this.code = -1;
        } else {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3179858);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        if (!com.meituan.robust.PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 3047950)) {
            this.timestamp = timestamp;
        } else {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 3047950);
        }
    }

    /**
     * Retained only in source, so this marker annotation has no effect at runtime. It declares no
     * elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResolutionCode {
    }

    static {
        PaladinFacade.recordId(7015967179390311808L);
    }
}
