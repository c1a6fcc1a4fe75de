/*
 * Copies the signed-in ePassport account into the app's shared "user" property store during
 * startup. The task framework reads dependencies() to order this task, then calls execute(), which
 * passes LoginSessionManager.loadLoginInfo straight into saveUserInfo. Each method first asks
 * PatchProxy whether a hot patch is registered for its numeric id; if one is, the patch runs in
 * place of the body.
 */
package com.rentenia.android.sellermp.epassport;

import android.app.Application;

import com.meituan.android.aurora.InitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EpassportConfigInitTask extends InitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6907351863894399601L);
    }

    public EpassportConfigInitTask() {
        super("EPASSPORT_CONFIG_INIT");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7013195)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7013195);
        }
    }

    @Override
    public List<String> dependencies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6409932)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, 6409932);
        }
        // reads the account from the EP SDK, whose context is set only when epassport.setup installs it
        return java.util.Arrays.asList("kllogger.init", "epassport.setup");
    }

    @Override
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3597532)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3597532);
        } else {
            // If the account has no user name, saveUserInfo writes nothing and leaves any earlier
            // values in the store.
            LoginSessionManager.LoginUserInfo userInfo = LoginSessionManager.loadLoginInfo();
            LoginSessionManager.saveUserInfo(userInfo);
        }
    }
}
