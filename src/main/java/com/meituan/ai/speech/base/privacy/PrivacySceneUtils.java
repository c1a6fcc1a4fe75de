/*
 * Keeps a single process-wide recorder in a volatile field. Create and release are synchronized,
 * and create first releases any previous recorder, so at most one is held. Start, read, stop and
 * the state check copy the field into a local first, so a release on another thread cannot null it
 * between the check and the call.
 */
package com.meituan.ai.speech.base.privacy;

import com.meituan.android.privacy.interfaces.MicrophoneRecorder;
import com.meituan.android.privacy.interfaces.Privacy;

/** The one microphone recorder of the speech SDK, opened through the privacy layer with the scene token. */
public class PrivacySceneUtils {
    /** AudioRecord.STATE_INITIALIZED. */
    static final int STATE_INITIALIZED = 1;
    private static volatile MicrophoneRecorder recorder;

    public static synchronized void createMtAudioRecord(String sceneToken, int audioSource, int sampleRate, int channelConfig,
                                                        int audioFormat, int bufferSize) {
        // Releasing first means a second create never leaves the older recorder open.
        releaseMtAudioRecord();
        recorder = Privacy.createAudioRecord(sceneToken, audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    /** True when a recorder exists and is ready to record. */
    public static boolean checkInitMtAudioRecord() {
        MicrophoneRecorder current = recorder;
        return current != null && current.getState() == STATE_INITIALIZED;
    }

    public static void startMtAudioRecord() {
        MicrophoneRecorder current = recorder;
        if (current == null) {
            // Start and read throw when there is no recorder; stop and release just return.
            throw new IllegalStateException("no audio recorder");
        }
        current.start();
    }

    public static int readMtAudioRecord(short[] buffer, int offset, int size) {
        MicrophoneRecorder current = recorder;
        if (current == null) {
            throw new IllegalStateException("no audio recorder");
        }
        return current.read(buffer, offset, size);
    }

    public static void stopMtAudioRecord() {
        MicrophoneRecorder current = recorder;
        if (current != null) {
            current.stop();
        }
    }

    public static synchronized void releaseMtAudioRecord() {
        MicrophoneRecorder current = recorder;
        // The field is cleared before release, so other threads stop seeing a recorder that is
        // being released.
        recorder = null;
        if (current != null) {
            current.release();
        }
    }
}
