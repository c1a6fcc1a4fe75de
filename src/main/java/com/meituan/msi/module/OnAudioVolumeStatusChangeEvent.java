/*
 * Sends the music stream volume, as a percentage, to every attached event dispatcher whenever the
 * system reports a volume change. A single static broadcast receiver is created and registered by
 * the first attach. Each attach adds its dispatcher to the receiver's listener list, and detach
 * removes it. Volume reads and dispatching run on BackgroundExecutor rather than in onReceive
 * itself.
 */
package com.meituan.msi.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.audio.AudioVolumeStatusChangeEvent;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.BackgroundExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnAudioVolumeStatusChangeEvent implements ApiModule {

    static {
        PaladinFacade.recordId(-1264130792510899012L);
    }

    /**
     * Shared by all module instances, so later attaches reuse the receiver registered with the
     * first attach's context.
     */
    public static AudioStatusChangeListener statusListener;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that detach removes the same dispatcher this instance added.
     */
    public EventDispatcher dispatcher;

    @Override
    public void attach(Context context, EventDispatcher dispatcher) {
        if (PatchProxy.isSupport(new Object[]{context, dispatcher}, this, changeQuickRedirect, 2387616)) {
            PatchProxy.accessDispatch(new Object[]{context, dispatcher}, this, changeQuickRedirect, 2387616);
            return;
        }
        this.dispatcher = dispatcher;
        if (statusListener == null) {
            statusListener = new AudioStatusChangeListener(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(statusListener, filter);
        }
        // Attaching the same dispatcher twice adds it twice, so it then receives each event twice.
        statusListener.addListener(dispatcher);
    }

    @Override
    public void detach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13843940)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13843940);
            return;
        }
        // List.remove drops only the first matching entry.
        statusListener.removeListener(dispatcher);
    }

    public static class AudioStatusChangeListener extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<EventDispatcher> listeners;
        public AudioManager audioManager;
        public AudioStatusChangeListener(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11917902)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11917902);
                return;
            }
            // CopyOnWriteArrayList lets the background task iterate over the listeners while
            // attach or detach change the list.
            listeners = new CopyOnWriteArrayList<>();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 11236275)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 11236275);
                return;
            }
            if (!"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                return;
            }

            // A missing extra yields -1, which fails the music stream check, so the intent is
            // ignored.
            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (streamType != AudioManager.STREAM_MUSIC) {
                return;
            }

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int maxVolume;
                    int minVolume;
                    int currentVolume;
                    try {
                        maxVolume = getAudioManager(AudioStatusChangeListener.this).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // getStreamMinVolume exists only from API 28; on earlier versions the
                        // minimum is taken as 0.
                        minVolume = Build.VERSION.SDK_INT >= 28 ? getAudioManager(AudioStatusChangeListener.this).getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                        currentVolume = getAudioManager(AudioStatusChangeListener.this).getStreamVolume(AudioManager.STREAM_MUSIC);
                    } catch (RuntimeException e) {
                        MsiLog.error("getStreamVolume error: " + e.getMessage());
                        return;
                    }
                    int fullVolume = maxVolume - minVolume;
                    // Guards the division below against a zero or negative range.
                    if (fullVolume <= 0) {
                        MsiLog.error("maxVolume - minVolume <= 0");
                        return;
                    }
                    AudioVolumeStatusChangeEvent
                            audioVolumeStatusChangeEvent = new AudioVolumeStatusChangeEvent();
                    // The volume is scaled into the min..max range and truncated toward zero. With
                    // min 1, max 15 and current 8: (8-1)/14*100 = 50. With min 0, max 15 and
                    // current 7: 46.67, which becomes 46.
                    audioVolumeStatusChangeEvent.currentVolume = (int) ((currentVolume - minVolume) / (float) fullVolume * 100);
                    //向所有监听者下发音量信息
                    for (EventDispatcher dispatcher : getListeners(AudioStatusChangeListener.this)) {
                        // The same event object is passed to every dispatcher.
                        dispatcher.dispatchEvent("onAudioVolumeStatusChange", audioVolumeStatusChangeEvent);
                    }
                }
            });
        }

        /**
         * Static accessors that let the anonymous Runnable read the receiver's fields.
         */
        public static List<EventDispatcher> getListeners(AudioStatusChangeListener listener) {
            return listener.listeners;
        }

        public static AudioManager getAudioManager(AudioStatusChangeListener listener) {
            return listener.audioManager;
        }

        public void addListener(EventDispatcher dispatcher) {
            if (PatchProxy.isSupport(new Object[]{dispatcher}, this, changeQuickRedirect, 9430915)) {
                PatchProxy.accessDispatch(new Object[]{dispatcher}, this, changeQuickRedirect, 9430915);
                return;
            }
            listeners.add(dispatcher);
        }

        public void removeListener(EventDispatcher dispatcher) {
            if (PatchProxy.isSupport(new Object[]{dispatcher}, this, changeQuickRedirect, 6876752)) {
                PatchProxy.accessDispatch(new Object[]{dispatcher}, this, changeQuickRedirect, 6876752);
                return;
            }
            listeners.remove(dispatcher);
        }
    }

    @Override
    public void handleEvent(MsiContext msiContext) {

    }
}
