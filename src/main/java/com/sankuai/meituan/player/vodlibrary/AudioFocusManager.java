/*
 * Counts audio focus holders by integer token, so several players can share one transient focus
 * grant. Each new token in requestFocus asks the system for focus and is recorded. The system
 * focus is abandoned only when abandonFocus removes the last recorded token. On API 26 and above,
 * one prebuilt AudioFocusRequest serves both the request and the abandon calls; older versions use
 * the legacy calls with a null listener. The AudioManager is fetched on the first requestFocus, so
 * abandonFocus before any request does nothing.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AudioFocusManager {
    /**
     * Null until the first requestFocus supplies a Context; abandonFocus returns early while it is
     * null.
     */
    public AudioManager audioManager;

    public AudioAttributes audioAttributes;
    public AudioFocusRequest focusRequest;
    /**
     * Tokens currently holding focus; being a set, a token is counted once however often it
     * requests.
     */
    public Set<Integer> focusTokens;

    public static final AudioFocusManager instance = new AudioFocusManager();


    @SuppressLint("NewApi")
    public AudioFocusManager() {
        focusTokens = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

            // Built once and reused, because abandonAudioFocusRequest must receive the same
            // request object that was granted.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes).build();
        }
    }

    @SuppressLint("NewApi")
    public void abandonFocus(int token) {
        if (audioManager == null) return;

        // Unknown or already released tokens return here, so a repeated abandon cannot release
        // focus that another token still holds.
        if (!focusTokens.contains(token)) return;
        focusTokens.remove(token);
        // Example: with tokens {1, 2}, abandoning 1 keeps focus; abandoning 2 empties the set and
        // releases it.
        if (focusTokens.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(null);
            }
        }
    }

    @SuppressLint("NewApi")
    public void requestFocus(@NonNull Context context, int token) {
        if (null == audioManager) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // A repeat request for a held token is a no-op, so a single abandonFocus always balances
        // it.
        if (focusTokens.contains(token)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        focusTokens.add(token);
    }

    public static AudioFocusManager getInstance() {
        return instance;
    }

}
