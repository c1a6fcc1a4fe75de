/*
 * Base token check that subclasses can override, since the class and method are not final. The
 * response argument is never read, so null is accepted.
 */
package com.meituan.epassport.base.login;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 默认实现始终返回 false.
 */
public class LoginTokenChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7788062210783778557L);
    }

    public boolean checkToken(TokenBaseModel response) {
        return false;
    }
}
