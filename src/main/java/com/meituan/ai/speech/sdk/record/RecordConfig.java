/*
 * Parameters for opening the microphone, using Android media constants. The defaults are the mic
 * source, 16000 Hz, mono and 16-bit PCM. The constructor sets only the scene token, and the public
 * fields can be changed afterwards.
 */
package com.meituan.ai.speech.sdk.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/** How the microphone is opened: source, sample rate, channel and encoding, and the privacy scene token. */
public class RecordConfig {
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int frequency = 16000;
    public int audioChannel = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncode = AudioFormat.ENCODING_PCM_16BIT;
    public String privacySceneToken;

    public RecordConfig(String privacySceneToken) {
        this.privacySceneToken = privacySceneToken;
    }
}
