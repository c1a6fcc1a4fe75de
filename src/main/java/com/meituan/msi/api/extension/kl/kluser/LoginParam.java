/*
 * Request body for login, holding only a login type string.
 */
package com.meituan.msi.api.extension.kl.kluser;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LoginParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 登陆类型
     */
    public String type;

    static {
        // Records this class's fixed id with PaladinFacade on class load.
        PaladinFacade.recordId(-1619291688505356169L);
    }
}
