/*
 * Supplies the AccountNavigator that maps account flows to this module's screens. Each call builds
 * a new anonymous implementation that keeps no state. Login launches go to the find-password flow,
 * the login activity is EPassportLoginBindPhoneActivity, and the account info and account service
 * dialogs are SensitiveModifyFragment and WeakPasswordFragment.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.BaseDialogFragment;
import com.meituan.epassport.base.manage.AccountNavigator;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhoneActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ManageNavigatorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3406583659482561407L);
    }

    public static AccountNavigator createNavigator() {
        // When a patch redirect is installed, PatchProxy runs it and its result is returned in
        // place of the body; every method below opens with the same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2875624)) {
            return (AccountNavigator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2875624);
        }

        return new AccountNavigator() {

            @Override
            public void launchLogin(Context context, int flag) {
                // Despite the method name, this starts EPassportNavigator.startFindPassword and
                // passes flag through unchanged.
                EPassportNavigator.startFindPassword(context, flag);
            }

            @Override
            public Class<? extends Activity> getLoginActivity() {
                return EPassportLoginBindPhoneActivity.class;
            }

            @Override
            public Class<? extends BaseDialogFragment> getAccountInfoClass() {
                return SensitiveModifyFragment.class;
            }

            @Override
            public Class<? extends BaseDialogFragment> getAccountServiceClass() {
                return WeakPasswordFragment.class;
            }
        };
    }
}
