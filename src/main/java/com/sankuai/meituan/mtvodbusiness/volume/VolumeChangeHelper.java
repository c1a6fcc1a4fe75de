/*
 * Reports the music-stream volume and forwards its changes to one listener. The helper keeps the
 * application context and an AudioManager it fetches on first use. startListening sends the
 * current level to the listener at once and registers a receiver for volume-changed broadcasts.
 * That receiver reaches back through a soft reference to read the level again and notify the
 * listener. Set the listener before each startListening, because stopListening also drops it.
 */
package com.sankuai.meituan.mtvodbusiness.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

/**
 * 音量变化监听
 */
public class VolumeChangeHelper {
    /**
     * Assigned by the patch library; when it reports a patch for a method's numeric id, the call
     * goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the application context rather than the one passed in, so a registered receiver does
     * not hold on to an activity; stays null when the constructor was given null.
     */
    public Context context;
    public VolumeListener volumeListener;
    public AudioManager audioManager;
    /**
     * Set just before registration and cleared on unregister; while it is non-null, startListening
     * does not register again.
     */
    public VolumeBroadCastReceiver receiver;

    static {
        PaladinFacade.recordId(4562152310821236104L);
    }

    public VolumeChangeHelper(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = VolumeChangeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4661767)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4661767);
            return;
        }
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * 获取当前音量值
     */
    public Integer getVolume() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumeChangeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10869258)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10869258);
        }
        // With no context there is no AudioManager to ask, so -1 stands for an unknown level.
        if (context == null) {
            return -1;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 注册广播接收器,开始监听音量变化
     */
    public void startListening() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumeChangeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14661403)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14661403);
            return;
        }
        try {
            // The listener gets the current level right away instead of waiting for the first
            // broadcast; with no context it gets -1.
            Integer volume = getVolume();
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(volume);
            }

            // However often startListening is called, it creates at most one receiver per helper
            // until stopListening clears it.
            if (receiver == null) {
                IntentFilter filter = new IntentFilter();
                // The broadcast carries a stream type, so onReceive keeps only changes to the
                // music stream.
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                receiver = new VolumeBroadCastReceiver(this);
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解除广播接收器,停止监听音量变化
     */
    public void stopListening() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumeChangeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7759216)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7759216);
            return;
        }
        try {
            // Since this depends on receiver being non-null, a second stop does nothing; the
            // listener is cleared as well, so a later start needs setVolumeListener again.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
                volumeListener = null;
            }
        } catch (Exception e) {

        }
    }

    public static VolumeListener getVolumeListener(VolumeChangeHelper helper) {
        return helper.volumeListener;
    }

    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }


    /**
     * Holds its helper only through a soft reference, so the registered receiver alone does not
     * keep the helper from being reclaimed under memory pressure.
     */
    public static class VolumeBroadCastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SoftReference<VolumeChangeHelper> helperRef;

        public VolumeBroadCastReceiver(VolumeChangeHelper helper) {
            Object[] os = {helper};
            ChangeQuickRedirect changeQuickRedirect = VolumeBroadCastReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3757169)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3757169);
                return;
            }
            helperRef = new SoftReference<>(helper);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] os = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = VolumeBroadCastReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9631610)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9631610);
                return;
            }
            if (intent == null) {
                return;
            }

            /**
             * 获取软引用VolumeChangeHelper
             */
            VolumeChangeHelper instance = helperRef.get();
            // Once the soft reference has been cleared, broadcasts are ignored.
            if (instance == null) {
                return;
            }

            VolumeListener listener = VolumeChangeHelper.getVolumeListener(instance);
            if (listener == null) {
                return;
            }

            // A broadcast with no stream-type extra yields -1, which never equals STREAM_MUSIC, so
            // it is dropped, as is a ring-volume change; the level comes from AudioManager, not
            // from the intent.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                Integer volume = instance.getVolume();
                if (volume != null) {
                    listener.onVolumeChanged(volume);
                }
            }
        }
    }

    /**
     * Receives the music-stream level, or -1 from startListening when the helper has no context.
     */
    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }
}
