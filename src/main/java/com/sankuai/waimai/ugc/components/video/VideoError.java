/*
 * Describes a playback error, which is passed with each play-state change.
 */
package com.sankuai.waimai.ugc.components.video;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    /**
     * Initialized to an empty string, so the no-argument constructor yields code 0 and a non-null
     * message.
     */
    public String message = "";

    static {
        PaladinFacade.recordId(-3873244320345593340L);
    }

    public VideoError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 445022)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 445022);
            return;
        }
    }

    /**
     * Stores both values as given. A null message replaces the empty-string default with null.
     */
    public VideoError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 14920747)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 14920747);
            return;
        }
        this.code = code;
        this.message = message;
    }
}
