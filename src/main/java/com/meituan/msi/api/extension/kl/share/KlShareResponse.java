/*
 * Result of klShare, carrying one channel string; its static block passes a fixed id to
 * PaladinFacade.recordId when the class initializes.
 */
package com.meituan.msi.api.extension.kl.share;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class KlShareResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String channel;

    static {
        PaladinFacade.recordId(2342312891901918420L);
    }
}
