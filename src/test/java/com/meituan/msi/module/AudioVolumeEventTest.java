/*
 * Checks that a page's portal reports media volume changes as a percentage. The music stream is
 * set to its maximum and a volume-changed broadcast is sent; exactly one onAudioVolumeStatusChange
 * message must then carry currentVolume 100. The broadcast is delivered on the main looper, so the
 * test keeps idling it, with short sleeps for any work off that thread, until a message arrives or
 * about two seconds pass.
 */
package com.meituan.msi.module;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The audio volume event module of a page's portal: the page hears the media volume change, in percent. */
@RunWith(RobolectricTestRunner.class)
public class AudioVolumeEventTest {

    @Test
    public void pageHearsTheMediaVolume() throws Exception {
        BridgeCalls.startApp();
        // The module keeps one process-wide receiver; start from none so it registers in this test's app.
        OnAudioVolumeStatusChangeEvent.statusListener = null;
        // A copy-on-write list, because dispatch may be called on a thread other than the test
        // thread.
        final List<String> events = new CopyOnWriteArrayList<>();
        new ApiPortal.Builder().setEventDispatcher(new MsiEventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
                if ("onAudioVolumeStatusChange".equals(name)) {
                    events.add(message);
                }
            }
        }).build();
        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maximum out of maximum gives 100 percent whatever the emulated stream's maximum is, so
        // the expected value does not depend on the device profile; flag 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        // Up to 100 rounds of 20 ms each, stopping at the first message.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.size() == 1 && events.get(0).contains("\"currentVolume\":100"));
    }
}
