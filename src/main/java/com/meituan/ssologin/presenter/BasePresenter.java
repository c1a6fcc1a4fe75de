/*
 * Base for the presenters here. It holds one CompositeDisposable that subclasses fill with request
 * subscriptions in their onStart callbacks, and release() disposes them all at once.
 */
package com.meituan.ssologin.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public io.reactivex.disposables.CompositeDisposable compositeDisposable;

    static {
        PaladinFacade.recordId(-4951854337456253940L);
    }

    public BasePresenter () {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4549238)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4549238);
            return;
        }
        // Created in the constructor so a subclass can register subscriptions from its very first
        // call.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    public void release(){
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4318159)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4318159);
            return;
        }
        // Once disposed, a CompositeDisposable immediately disposes anything added later, so
        // requests made after release() are cancelled as they start.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
