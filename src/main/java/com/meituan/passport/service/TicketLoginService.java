/*
 * Logs in with a ticket. doSubmit needs an attached fragment. It builds an observable that sends
 * the request's built params plus its `value` string as the ticket, and executes it with a
 * fragment-based exception handler. The resulting User goes to the service's callback.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class TicketLoginService extends AbstractLoginService<LoginParams<String>, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6764432774558847473L);
    }

    @Override
    public void doSubmit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5237977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5237977);
            return;
        }
        Fragment fragment = getFragment();
        // Without a fragment, no request is made and no callback fires.
        if (fragment == null) {
            return;
        }
        // The activity is taken from the fragment and is not null-checked before
        // getSupportFragmentManager is called.
        FragmentActivity activity = fragment.getActivity();
        Observable pageData = RxUtils.createObservable((rohrWrappedPassport, rohrWrappedRequestInfo) -> requestTicketLogin(rohrWrappedPassport, rohrWrappedRequestInfo));

        LoginRequestBuilder.newBuilder().setExceptionHandler(buildFragmentHandler(fragment)).
                setFragmentManager(activity.getSupportFragmentManager()).setObservable(pageData).setCallback(getCallback()).execute();
    }

    private Observable requestTicketLogin(String rohrWrappedPassport, String rohrWrappedRequestInfo) {
        if (PatchProxy.isSupport(new Object[]{rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 15752932)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 15752932);
        }
        // `request.value` supplies the ticket argument alongside the built params.
        return PageDataManager.getPassportApi().ticketLogin(request.buildParams(), request.value.get(), rohrWrappedPassport, rohrWrappedRequestInfo);
    }
}
