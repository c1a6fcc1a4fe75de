/*
 * Declares no instance fields or methods, so an instance carries no reply data at all.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class DXAuthLoginResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1473788121594995689L);
    }

}
