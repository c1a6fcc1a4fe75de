/*
 * Hosts the fingerprint verification screen. newInstance packs type, challenge and scene into
 * arguments, onCreate reads them back, and onViewCreated copies them into the Activity's shared
 * FingerprintHandler and starts authentication. onResume starts it again if needed and onPause
 * cancels it, so scanning runs only while the fragment is in the foreground. onDestroy cancels
 * once more and reports status 2 to any callback registered for the Activity.
 */
package com.meituan.android.pay.jshandler;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerprintFragment extends Fragment{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained through FingerprintHandler.getInstance, so it is the one handler shared by all code
     * using the same Activity.
     */
    public FingerprintHandler handler;
    public String challenge;
    public int fingerType;
    public String scene;

    static {
        PaladinFacade.recordId(6199003781750506623L);
    }

    /**
     * Values travel in a Bundle rather than in constructor fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static FingerprintFragment newInstance(int fingerType, String challenge, String scene)
    {
        Object[] os = {new Integer(fingerType), challenge, scene};
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2644196)) {
            return (FingerprintFragment) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2644196);
        }

        FingerprintFragment fragment = new FingerprintFragment();
        Bundle args = new Bundle();
        args.putInt("fingerType", fingerType);
        args.putString("challenge", challenge);
        args.putString("scene", scene);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8208368)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8208368);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and type 0.
        if (getArguments() != null) {
            challenge = getArguments().getString("challenge");
            fingerType = getArguments().getInt("fingerType");
            scene = getArguments().getString("scene");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Object[] os = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9056333)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9056333);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.mpay__fingerprint_verify), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        Object[] os = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13839675)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13839675);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // getActivity() is null when the fragment is not attached, and getInstance returns null
        // for a null context, hence the check.
        handler = FingerprintHandler.getInstance(getActivity());
        if (handler != null) {
            // These must be set before startFingerprint, because authenticate passes fingerType
            // and scene to the factory when it builds the authenticator.
            handler.setChallenge(challenge);
            handler.setFingerType(fingerType);
            handler.setScene(scene);
            handler.startFingerprint(getActivity());
        }

    }

    @Override
    public void onResume()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13234735)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13234735);
            return;
        }
        // startFingerprint creates an authenticator only when none exists or the current one is
        // canceled, so on first display this call does not start a second one after onViewCreated.
        handler = FingerprintHandler.getInstance(getActivity());
        if (handler != null)
            handler.startFingerprint(getActivity());
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14306662)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14306662);
            return;
        }
        // Cancelling here is what lets the next onResume start a fresh authentication, since
        // startFingerprint only replaces a canceled or missing authenticator.
        handler.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3319469)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3319469);
            return;
        }
        if (handler != null)
            handler.cancel();
        // The callback is looked up before super.onDestroy(). Status 2 is sent with no data
        // whether or not a result was already delivered.
        FingerprintCallback callback = CallbackRegistry.getCallback(getActivity());
        if (callback != null) {
            callback.callBackFingerprintData(2, false, null);
        }
        super.onDestroy();
    }
}
