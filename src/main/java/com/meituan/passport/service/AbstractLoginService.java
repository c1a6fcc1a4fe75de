/*
 * Shared base for passport requesters that holds the request, a success callback, a resume
 * callback, an error converter, and weak references to an activity or fragment, all set through
 * setters. send, which onClick also reaches, checks the request, calls its onBeforeSend hook, and
 * then runs the subclass's doSubmit. The build*Handler methods each chain a
 * ConvertingExceptionHandler in front of a FallbackExceptionHandler, and both links get the
 * converter current at build time. getActivity and getFragment let a subclass reach the host
 * screen only while it is still usable, and return null otherwise. setRequest has to be called
 * before send, because send calls the request without a null check.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.passport.handler.exception.ConvertingExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.FallbackExceptionHandler;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class AbstractLoginService<T extends BaseRequest2, R> implements PassportRequester<T, R> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so this service does not keep a screen in memory. After collection the getters
     * below return null.
     */
    public WeakReference<FragmentActivity> activity;
    public ResponseConverter<R> callback;
    public ErrorConverter converter;
    public WeakReference<Fragment> fragment;
    /**
     * Has to be set before send. It is read there and in subclasses with no null check.
     */
    public T request;
    /**
     * Raw-typed. LoginService passes it to its resume handlers next to the typed callback.
     */
    public ResponseConverter resumeCallback;

    public abstract void doSubmit();

    /**
     * Links run in append order, converting first and then fallback. getConverter() is read at
     * build time, so a later setConverter does not affect a chain that is already built.
     */
    public ExceptionHandler buildFragmentHandler(Fragment fragment2) {
        Object[] objArr = {fragment2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3343930)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3343930);
        }
        return (ExceptionHandler) BaseHandler.ChainFactory.newChain().append(new ConvertingExceptionHandler(fragment2, getConverter())).append(new FallbackExceptionHandler(fragment2, getConverter())).build();
    }

    public ExceptionHandler buildActivityHandler(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5095862)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5095862);
        }
        return (ExceptionHandler) BaseHandler.ChainFactory.newChain().append(new ConvertingExceptionHandler(fragmentActivity, getConverter())).append(new FallbackExceptionHandler(fragmentActivity, getConverter())).build();
    }

    /**
     * Builds the same chain as buildActivityHandler, except the converting link also gets the int.
     * LoginService passes 100 here.
     */
    public ExceptionHandler buildActivityHandlerWithCode(FragmentActivity fragmentActivity, int i) {
        Object[] objArr = {fragmentActivity, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7541643)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7541643);
        }
        return (ExceptionHandler) BaseHandler.ChainFactory.newChain().append(new ConvertingExceptionHandler(fragmentActivity, getConverter(), i)).append(new FallbackExceptionHandler(fragmentActivity, getConverter())).build();
    }

    /**
     * Same as buildActivityHandlerWithCode, with a message string also passed to the converting
     * link only.
     */
    public ExceptionHandler buildActivityHandlerWithMessage(FragmentActivity fragmentActivity, int i, String str) {
        Object[] objArr = {fragmentActivity, Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1123977)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1123977);
        }
        return (ExceptionHandler) BaseHandler.ChainFactory.newChain().append(new ConvertingExceptionHandler(fragmentActivity, getConverter(), i, str)).append(new FallbackExceptionHandler(fragmentActivity, getConverter())).build();
    }

    /**
     * The activity reference wins whenever it was set, even if it has already been collected. In
     * that case the method returns null and does not fall back to the fragment. The fragment is
     * only used when no activity was ever set, and only while it is added. A finishing activity
     * counts as null.
     */
    public FragmentActivity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        FragmentActivity fragmentActivity = null;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4259117)) {
            return (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4259117);
        }
        WeakReference<FragmentActivity> weakReference = this.activity;
        if (weakReference != null) {
            fragmentActivity = weakReference.get();
        } else {
            WeakReference<Fragment> weakReference2 = this.fragment;
            if (weakReference2 != null) {
                Fragment fragment2 = weakReference2.get();
                if (fragment2 != null && fragment2.isAdded()) {
                    fragmentActivity = fragment2.getActivity();
                }
            }
        }
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return null;
        }
        return fragmentActivity;
    }

    /**
     * Returns null when no fragment was set, when it has been collected, or when it is no longer
     * added.
     */
    public Fragment getFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3630010)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3630010);
        }
        WeakReference<Fragment> weakReference = this.fragment;
        if (weakReference != null) {
            Fragment fragment2 = weakReference.get();
            if (fragment2 != null && fragment2.isAdded()) {
                return fragment2;
            }
        }
        return null;
    }

    /**
     * Lets the service be registered directly as a click listener, where a click does the same as
     * calling send.
     */
    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10753460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10753460);
        } else {
            send();
        }
    }

    @Override
    public void send() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13072867)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13072867);
        } else if (this.request.isValid()) {
            this.request.onBeforeSend();
            doSubmit();
        }
    }

    /**
     * Empty by default, so a subclass may override it.
     */
    public void onDataReceived(Object obj) {
    }

    /**
     * Each call replaces the previous reference. Setting a fragment does not clear an activity set
     * earlier, and getActivity still prefers the activity.
     */
    @Override
    public void setFragment(Fragment fragment2) {
        Object[] objArr = {fragment2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16497428)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16497428);
        } else {
            this.fragment = new WeakReference<>(fragment2);
        }
    }

    @Override
    public void setCallback(ResponseConverter<R> responseConverter) {
        this.callback = responseConverter;
    }

    @Override
    public void setActivity(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15744417)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15744417);
        } else {
            this.activity = new WeakReference<>(fragmentActivity);
        }
    }

    @Override
    public void setConverter(ErrorConverter errorConverter) {
        this.converter = errorConverter;
    }

    public ResponseConverter getResumeCallback() {
        return this.resumeCallback;
    }

    @Override
    public void setResumeCallback(ResponseConverter responseConverter) {
        this.resumeCallback = responseConverter;
    }

    public ErrorConverter getConverter() {
        return this.converter;
    }

    public ResponseConverter<R> getCallback() {
        return this.callback;
    }

    @Override
    public void setRequest(T t) {
        this.request = t;
    }
}
