/*
 * Result of getPushToken, carrying the token in its single string field and delivered to the
 * caller through context.onSuccess.
 */
package com.meituan.msi.api.extension.kl.sessioninfo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetPushTokenResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * pushToken
     */
    public String pushToken;

    static {
        PaladinFacade.recordId(8200378178846524040L);
    }
}
