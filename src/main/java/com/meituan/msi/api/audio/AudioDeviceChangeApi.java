/*
 * Lets callers start and stop audio device change notifications per scene token, and tears all of
 * them down when the lifecycle ends. services maps each non-empty sceneToken to one
 * AudioDeviceService, whose constructor registers its broadcast receivers at once, so a map entry
 * means live receivers. startAudioDeviceChange adds an entry, stopAudioDeviceChange removes and
 * unregisters it, and onDestroy unregisters and clears whatever is left. Events reach the caller
 * under the name onAudioDeviceChange, sent by the service through the dispatcher taken from the
 * starting call's context. Each method first checks PatchProxy for a replacement before running
 * its body.
 */
package com.meituan.msi.api.audio;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class AudioDeviceChangeApi implements IMsiApi, LifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(464639743967576603L);
    }

    /**
     * Keyed by sceneToken; each value stays registered with the platform until it is removed here
     * and unregistered.
     */
    public ConcurrentHashMap<String, AudioDeviceService> services;

    public AudioDeviceChangeApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceChangeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1077477)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1077477);
        } else {
            this.services = new ConcurrentHashMap<>();
        }
    }

    @MsiApiMethod(name = "startAudioDeviceChange", onSerializedThread = true, request = AudioDeviceParam.class)
    public void startAudioDeviceChange(AudioDeviceParam audioDeviceParam, MsiContext msiContext) {
        Object[] objArr = {audioDeviceParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceChangeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11470255)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11470255);
            return;
        }
        // The token comes from the request's _mt block; a null or empty token is rejected before
        // any service is created or looked up.
        String sceneToken = audioDeviceParam._mt.sceneToken;
        if (TextUtils.isEmpty(sceneToken)) {
            msiContext.onError("token is empty", ApiErrors.apiError(29999));
            return;
        }
        // A repeat start with the same token keeps the existing service and still reports success,
        // so receivers are registered at most once per token, and the dispatcher from the first
        // start stays in use.
        if (this.services.get(sceneToken) == null) {
            AudioDeviceService audioDeviceService = new AudioDeviceService(msiContext.getEventDispatcher());
            this.services.put(sceneToken, audioDeviceService);
        }
        msiContext.onSuccess(null);
    }

    @MsiApiMethod(name = "stopAudioDeviceChange", onSerializedThread = true, request = AudioDeviceParam.class)
    public void stopAudioDeviceChange(AudioDeviceParam audioDeviceParam, MsiContext msiContext) {
        Object[] objArr = {audioDeviceParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceChangeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10318684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10318684);
            return;
        }
        String sceneToken = audioDeviceParam._mt.sceneToken;
        if (TextUtils.isEmpty(sceneToken)) {
            msiContext.onError("token is empty", ApiErrors.apiError(29999));
            return;
        }
        // Removing first takes the service out of the map before its receivers are released, so
        // onDestroy can no longer reach it and each service is unregistered once.
        AudioDeviceService removedService = this.services.remove(sceneToken);
        if (removedService != null) {
            removedService.unregisterReceivers();
            msiContext.onSuccess(null);
            return;
        }
        // Reached when the token has no entry, for example a stop with no prior start, or a second
        // stop for the same token.
        msiContext.onError("no start audio device change", ApiErrors.systemError(10001));
    }

    /**
     * The body is empty and leaves services untouched, so receivers stay registered until
     * stopAudioDeviceChange or onDestroy.
     */
    @MsiApiMethod(name = "offAudioDeviceChange", isCallback = true)
    public void offAudioDeviceChange(MsiContext msiContext) {
    }

    /**
     * The body is empty; events for this name are produced by
     * AudioDeviceService.dispatchDeviceChange, which dispatches under the same string.
     */
    @MsiApiMethod(name = "onAudioDeviceChange", isCallback = true, response = AudioDeviceEvent.class)
    public void onAudioDeviceChange(MsiContext msiContext) {
    }

    @Override // com.meituan.msi.lifecycle.LifecycleListener
    public void onCreate() {
    }

    @Override // com.meituan.msi.lifecycle.LifecycleListener
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceChangeApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9360000)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9360000);
            return;
        }
        // Unregisters every service still in the map, then clears the map so that a later start
        // for any token builds fresh receivers.
        for (AudioDeviceService audioDeviceService : this.services.values()) {
            audioDeviceService.unregisterReceivers();
        }
        this.services.clear();
    }

    @Override // com.meituan.msi.lifecycle.LifecycleListener
    public void onPause() {
    }

    @Override // com.meituan.msi.lifecycle.LifecycleListener
    public void onResume() {
    }
}
