/*
 * Runs a fingerprint authentication for one Context. getInstance keeps one handler per Context in
 * a weak map; callers set challenge, type and scene, then startFingerprint asks the factory for an
 * authenticator and starts it. Results arrive in AuthCallback, which finds the Activity's
 * FingerprintCallback through CallbackRegistry and forwards a status: 0 with an empty map on
 * success, 3 on failure, 3 with the immediate flag on immediate failure, 4 on error. A canceled or
 * missing authenticator is replaced on the next start, and the constructor initializes fingerprint
 * preferences first.
 */
package com.meituan.android.pay.jshandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.pay.fingerprint.FingerprintEnvironment;
import com.meituan.android.pay.fingerprint.manager.FingerprintAuthenticator;
import com.meituan.android.pay.fingerprint.manager.FingerprintAuthenticatorFactory;
import com.meituan.android.pay.fingerprint.manager.FingerprintListener;
import com.meituan.android.pay.fingerprint.util.FingerprintDialogs;
import com.meituan.android.pay.fingerprint.util.FingerprintPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class FingerprintHandler
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String challenge;

    /**
     * The current authenticator, replaced on every authenticate call. It is null before the first
     * attempt and after the factory returns none.
     */
    public FingerprintAuthenticator authenticator;

    public int fingerType;

    public String scene;


    /**
     * Weakly keyed by Context, so a handler is dropped once its Context is otherwise unreachable.
     * The handler's own fields hold no Context.
     */
    public static final Map<Context, FingerprintHandler> instances;

    static {
        PaladinFacade.recordId(5072256201288166199L);
        instances = new WeakHashMap<>();
    }

    public FingerprintHandler()
    {
        // Every handler returned by getInstance can therefore rely on FingerprintPrefs having been
        // initialized.
        initFingerprint();
    }

    public static FingerprintHandler getInstance(final Context ctx)
    {
        Object[] os = {ctx};
        ChangeQuickRedirect changeQuickRedirect = FingerprintHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11099349)) {
            return (FingerprintHandler) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11099349);
        }

        // A null context gets no handler, so callers must check the result for null.
        if(ctx == null)
            return null;

        // The first call for a Context creates and stores a handler; later calls return the same
        // one, with its settings and authenticator.
        FingerprintHandler handler = instances.get(ctx);
        if(handler == null) {
            handler = new FingerprintHandler();
            instances.put(ctx, handler);
        }
        return handler;
    }

    public void setChallenge(String challenge)
    {
        this.challenge = challenge;
    }

    public void setFingerType(int fingerType)
    {
        this.fingerType = fingerType;
    }

    public void setScene(String scene)
    {
        this.scene = scene;
    }

    public void startFingerprint(final Activity activity)
    {
        Object[] os = {activity};
        ChangeQuickRedirect changeQuickRedirect = FingerprintHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2067056)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2067056);
            return;
        }
        // Short-circuit evaluation calls authenticate only when there is no authenticator yet or
        // the current one is canceled, and status 3 is reported if that start fails. Example:
        // while an uncanceled authenticator exists, the call does nothing, so the calls from both
        // onViewCreated and onResume do not restart it.
        if (((null == authenticator) || isCanceled()) &&  !(authenticate(activity)))
        {
            if (CallbackRegistry.getCallback(activity) != null) {
                CallbackRegistry.getCallback(activity).callBackFingerprintData(3, false, null);
            }
        }
    }

    public boolean isCanceled()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3025762)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3025762);
        }
        // Returns false when there is no authenticator, so a handler that never started is not
        // treated as canceled; startFingerprint checks for null separately.
        return authenticator!=null && authenticator.isCanceled();
    }

    public void cancel()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12278309)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12278309);
            return;
        }
        // Does nothing before the first authenticate.
        if(null != authenticator)
        {
            authenticator.cancel();
        }

    }


    @SuppressLint("NewApi")
    public final boolean authenticate(final Activity activity)
    {
        Object[] os = {activity};
        ChangeQuickRedirect changeQuickRedirect = FingerprintHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14807934)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14807934);
        }

        // A fresh AuthCallback is built for each attempt and the previous authenticator reference
        // is overwritten, so a later cancel reaches only the newest one. fingerType and scene must
        // already be set.
        authenticator = FingerprintAuthenticatorFactory.createAuthenticator(new AuthCallback(activity,this), fingerType, scene);
        // False covers both a factory that returns no authenticator and a start that reports
        // failure. In the first case authenticator stays null, so the next startFingerprint tries
        // again.
        if (null == authenticator || !authenticator.startAuthentication())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public final void initFingerprint()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 354147)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 354147);
            return;
        }
        // Uses the environment context rather than the caller's, and initialization is skipped
        // when FingerprintPrefs reports it already done.
        if (!FingerprintPrefs.isInitialized(FingerprintEnvironment.getContext()))
        {
            FingerprintPrefs.initialize(FingerprintEnvironment.getContext());
        }
    }

    /**
     * Holds the Activity and the handler only weakly, so a pending authentication does not keep
     * either alive. Each event re-reads the references, and a cleared Activity reference leads to
     * no callback being found.
     */
    public static class AuthCallback implements FingerprintListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<Activity> activityRef;
        public WeakReference<FingerprintHandler> handlerRef;


        public AuthCallback(Activity activity, FingerprintHandler handler)
        {
            Object[] os = {activity, handler};
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14196369)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14196369);
                return;
            }
            activityRef = new WeakReference<>(activity);
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onFailed()
        {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12824332)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12824332);
                return;
            }

            // The callback is resolved when the event arrives, so a callback registered after
            // authentication started still receives the result.
            final FingerprintCallback callback = getCallback();
            if (null != callback)
            {
                callback.callBackFingerprintData(3,false,null);
            }
        }

        @Override
        public void onError()
        {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10098041)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10098041);
                return;
            }

            final FingerprintCallback callback = getCallback();
            if (null != callback)
            {
                callback.callBackFingerprintData(4,false,null);
            }
        }

        @Override
        public void onFailedImmediately()
        {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3291562)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3291562);
                return;
            }

            final FingerprintCallback callback = getCallback();
            if (null != callback)
            {
                // Same status as onFailed; only the immediate flag, set to true, tells the two
                // apart.
                callback.callBackFingerprintData(3,true,null);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onSucceeded(FingerprintManager.AuthenticationResult authResult)
        {
            Object[] os = {authResult};
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4635999)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4635999);
                return;
            }
            // Success is forwarded only while the handler is still reachable. The map sent is new
            // and empty, and authResult itself is not passed on.
            if (null != getHandler())
            {
                final HashMap<String, String> userInfo = new HashMap<>();
                final FingerprintCallback callback = getCallback();
                if (null != callback)
                {
                    callback.callBackFingerprintData(0,false,userInfo);
                }
            }

        }

        @Override
        public void onCancel()
        {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9786940)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9786940);
                return;
            }

            final FingerprintCallback callback = getCallback();
            final FingerprintHandler handler = getHandler();
            // Cancellation goes ahead only when both the registered callback and the handler still
            // exist, and no status is sent to the callback here.
            if (null != callback && null != handler) {
                handler.cancel();
                Activity tempActivity = activityRef.get();
                if (tempActivity != null)
                {
                    // The Activity must be a FragmentActivity for this cast to succeed.
                    FingerprintDialogs.dismiss((FragmentActivity) tempActivity);
                }
            }
        }

        public final FingerprintCallback getCallback()
        {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1799733)) {
                return (FingerprintCallback) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1799733);
            }
            // A cleared Activity reference yields null, and the registry returns null for it
            // because putCallback never stores a null key.
            return CallbackRegistry.getCallback(activityRef != null ? activityRef.get() : null);
        }

        public final FingerprintHandler getHandler()
        {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AuthCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6537468)) {
                return (FingerprintHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6537468);
            }
            return handlerRef != null ? handlerRef.get() : null;
        }
    }
}
