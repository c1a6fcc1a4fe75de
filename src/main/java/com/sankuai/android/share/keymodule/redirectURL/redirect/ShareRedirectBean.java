/*
 * Holds a parsed share-redirect response: a numeric code, a message, and a nested Data object
 * whose shareUrl carries the link to share.
 */
package com.sankuai.android.share.keymodule.redirectURL.redirect;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ShareRedirectBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String msg;
    public Data data;

    static {
        PaladinFacade.recordId(-405756682490161060L);
    }

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String shareUrl;
    }
}
