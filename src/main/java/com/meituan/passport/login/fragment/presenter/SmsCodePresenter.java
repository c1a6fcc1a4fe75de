/*
 * Requests an SMS verification code for the mobile parameters given to setParams and sends the
 * outcome to the bound LoginResultView. doLogin builds a TYPE_REQUESTCODE requester whose success
 * callback and error converter both lead into dispatch methods. Those methods post to the UI
 * thread. Only error code 101012, when the request flow has not already handled it, goes to the
 * view's onError. detach nulls the fragment, which stops failure monitoring.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.PassportServices;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.presenter.AbstractPresenter;
import com.meituan.passport.service.PassportRequester;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmsCodePresenter extends AbstractPresenter<LoginResultView> implements LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Fragment fragment;
    /**
     * Set only by setParams when it receives a MobileParams. getMobileParams returns the same
     * object.
     */
    public MobileParams mobileParams;

    static {
        PaladinFacade.recordId(8895860731013243685L);
    }

    public SmsCodePresenter(Fragment fragment, LoginResultView mvpView) {
        super(mvpView);
        Object[] args = {fragment, mvpView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16382112)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16382112);
            return;
        }
        this.fragment = fragment;
    }

    public MobileParams getMobileParams() {
        return mobileParams;
    }

    @Override
    public void setParams(BaseRequest2 baseRequest) {
        Object[] args = {baseRequest};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15696565)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15696565);
            return;
        }
        // Other request types are ignored, and the earlier mobileParams is kept.
        if (baseRequest instanceof MobileParams) {
            mobileParams = (MobileParams) baseRequest;
        }
    }

    @Override
    public void doLogin() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7809593)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7809593);
            return;
        }
        // A new requester and new callbacks are built for every call, and each one reads the
        // mobileParams stored at that moment.
        PassportRequester<MobileParams, SmsRequestCode> smsRequest = PassportServices
                .getInstance().create(ServiceType.TYPE_REQUESTCODE);
        smsRequest.setRequestParams((mobileParams));
        smsRequest.setFragment(fragment);
        // The success result is posted to the view's onSuccess on the UI thread.
        smsRequest.setCallback(new ResponseConverter<SmsRequestCode>() {
            @Override
            public void onSuccess(SmsRequestCode data) {
                dispatchSmsCode(data);
            }
        });
        smsRequest.setErrorConverter(new ErrorConverter() {
            @Override
            public boolean handleError(final ApiException exception, boolean handled) {
                if (fragment != null && exception != null) {
                    // Monitoring runs only while a fragment is attached, so failures after detach
                    // are not recorded.
                    LoginMonitor.getInstance().onRequestCodeFailed(fragment.getActivity(), 0, exception.code);
                }
                switch (exception.code) {
                    case 101012:
                        // For 101012 the view is notified only if the requester did not already
                        // handle the error. In that case the converter returns false, and for an
                        // already handled one it returns true.
                        if (handled) {
                            return true;
                        }
                        dispatchError(exception);
                        return false;
                    default:
                        // Every other code returns true without notifying the view.
                        return true;
                }
            }
        });
        smsRequest.send();
    }

    @Override
    public void detach() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3139427)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3139427);
            return;
        }
        super.detach();
        // After this, the error converter skips LoginMonitor for responses that arrive late.
        fragment = null;
    }

    public final void dispatchError(final ApiException exception) {
        Object[] args = {exception};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15687335)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15687335);
            return;
        }
        // Nothing is posted if no view is bound when the error arrives.
        if (getView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().onError(exception);
                }
            });
        }
    }


    public final void dispatchSmsCode(final SmsRequestCode code) {
        Object[] args = {code};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1609147)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1609147);
            return;
        }
        // Like dispatchError, this checks the view before posting and calls it on the UI thread.
        if (getView() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().onSuccess(code);
                }
            });
        }
    }
}
