/*
 * Static entry points into the account-management screens. Every method first asks PatchProxy
 * whether a replacement is registered for its numeric id through changeQuickRedirect, passing its
 * own argument array. If one is registered, the call is forwarded there and the body is skipped.
 * startFindPassword opens the find-password screen for a result, and startCustomerFind opens the
 * customer-find screen. startDefaultManage forwards to startManage, which installs the factory's
 * navigator into EpassportAccountManager.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.manage.EpassportAccountManager;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportNavigator {
    /**
     * Read by every method here and handed to PatchProxy, which decides from it whether that
     * method call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(279634708693121285L);
    }

    public static void startFindPassword(@NonNull Context context, int i) {
        Object[] objArr = {context, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = EPassportNavigator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 3052107)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 3052107);
            return;
        }
        Intent intent = new Intent(context, EPassportFindPasswordActivity.class);
        // The launch type goes through unchanged as the launch_type extra; this method checks no
        // range.
        intent.putExtra("launch_type", i);
        // Only a FragmentActivity starts the screen, with request code 100, so the result returns
        // to that activity; with any other Context, such as an application context, the call does
        // nothing.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 100);
        }
    }

    public static void startCustomerFind(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = EPassportNavigator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 6851939)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 6851939);
        } else {
            // Starts the screen on whatever Context was given, and asks for no result, unlike
            // startFindPassword.
            context.startActivity(new Intent(context, CustomerFindManagerActivity.class));
        }
    }

    public static void startDefaultManage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportNavigator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 11289524)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 11289524);
        } else {
            startManage();
        }
    }

    public static void startManage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportNavigator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 7134069)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 7134069);
        } else {
            // Sets EpassportAccountManager's navigator to whatever ManageNavigatorFactory returns,
            // replacing any earlier one; startDefaultManage reaches this same line.
            EpassportAccountManager.setNavigator(ManageNavigatorFactory.createNavigator());
        }
    }
}
