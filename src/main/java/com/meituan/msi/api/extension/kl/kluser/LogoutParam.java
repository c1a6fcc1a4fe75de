/*
 * Request body for logout: where the logout was triggered from and what kind of logout it is.
 */
package com.meituan.msi.api.extension.kl.kluser;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LogoutParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 退出登陆事件来源
     */
    public String eventFrom;
    /**
     * 退出登陆类型
     */
    public String type;

    static {
        // Records this class's fixed id with PaladinFacade on class load.
        PaladinFacade.recordId(-3213189930158934018L);
    }
}
