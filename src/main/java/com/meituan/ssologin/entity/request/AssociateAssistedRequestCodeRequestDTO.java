/*
 * Builds an object carrying an account, a client id and a sceneType string that the constructor
 * fills with "NativeScene" rather than taking it from the caller. After construction, only a
 * direct write to the public field changes the scene.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AssociateAssistedRequestCodeRequestDTO {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sceneType;
    public String clientId;
    public String account;

    static {
        PaladinFacade.recordId(-1199211196232602015L);
    }

    public AssociateAssistedRequestCodeRequestDTO(String account, String clientId) {
        Object[] os = {account, clientId};
        ChangeQuickRedirect changeQuickRedirect = AssociateAssistedRequestCodeRequestDTO.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2183435)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2183435);
            return;
        }
        // When PatchProxy takes over the constructor, this line is skipped and sceneType stays
        // null instead of "NativeScene".
        this.sceneType = "NativeScene";
        this.account = account;
        this.clientId = clientId;
    }
}
