/*
 * Routes pay outcomes from third-party channel handlers to one shared listener, the pay view,
 * through a lazily created process-wide instance. Callers set the view with setPayView first.
 * Failure, success and message reports are then forwarded only while isViewAlive holds, so reports
 * that arrive after the view is cleared or its Activity is finishing are dropped.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import android.app.Activity;

import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayErrorListener;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.PayFailInfo;
import com.meituan.android.cashier.bridge.paybase.moduleinterface.SimpleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CashierDispatcher {

    public static volatile CashierDispatcher instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    public PayErrorListener payView;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3954517969548627379L);
    }

    public static CashierDispatcher getInstance() {
        Object[] args = new Object[0];
        // When a redirect is installed for this method id, PatchProxy runs it and its result is
        // returned in place of the body below; the same guard opens the other methods here.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13201796)) {
            return (CashierDispatcher) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13201796);
        }
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check inside the lock keeps two threads that both saw null from
        // creating two.
        if (instance == null)
            synchronized (CashierDispatcher.class) {
                if (instance == null)
                    instance = new CashierDispatcher();
            }
        return instance;
    }

    public void onPayFail(String payType, int code, PayFailInfo payFailInfo) {
        Object[] args = {payType, new Integer(code), payFailInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3124163)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3124163);
            return;
        }
        if (isViewAlive()) {
            payView.onFail(payType, code, payFailInfo);
        }
    }

    /** Told when a channel finished its part without a failure; set with the pay view. */
    public SimpleCallback paySuccess;

    public void onPaySuccess(String payType) {
        // Reading the field once into a local makes the null check and the call use the same
        // reference.
        SimpleCallback callback = paySuccess;
        if (callback != null && isViewAlive()) {
            callback.onComplete();
        }
    }

    public void showMessage(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14386920)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14386920);
            return;
        }
        if (isViewAlive()) {
            payView.onError(msg);
        }
    }

    public void setPayView(PayErrorListener errorListener) {
        payView = errorListener;
    }

    // Note 返回 Activity 是否存在
    public final boolean isViewAlive() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9073636)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9073636);
        }
        PayErrorListener view = payView;
        boolean b = view != null;
        // A listener that is not an Activity counts as alive whenever it is non-null; an Activity
        // must also not be finishing.
        if (view instanceof Activity) {
            b = b && !((Activity) view).isFinishing();
        }
        return b;
    }
}
