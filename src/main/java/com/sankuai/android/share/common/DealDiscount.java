/*
 * Serializable holder for a deal's discount display data: color, logo, tag and shortTag,
 * longTitle, infoUrl, an int buystatus and a festival string. @Keep keeps the class through code
 * shrinking.
 */
package com.sankuai.android.share.common;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class DealDiscount implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String color;
    public String logo;
    public String tag;
    public String shortTag;
    public String longTitle;
    public String infoUrl;
    public int buystatus;
    public String festival;

    static {
        PaladinFacade.recordId(7865153310053792425L);
    }
}
