/*
 * Keeps one process-wide manager owning at most one MediaPlayer, which the listener handed to
 * native code starts and stops. Play, stop and release all call stopPlayer first, so an old player
 * is released before a new one is made.
 */
package com.meituan.elsa.effect.render;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays the sound files effects ask for; the native engine drives it through the play listener. */
public class EffectSoundPlayManager {
    private static volatile EffectSoundPlayManager instance;
    private MediaPlayer player;

    /** Called from native code with the sound file of an effect. */
    public interface PlayControlListener {
        void play(String path, boolean loop);

        void stop();
    }

    private final PlayControlListener playControlListener = new PlayControlListener() {
        @Override
        public void play(String path, boolean loop) {
            // Stopping first means a new sound replaces the current one rather than playing over
            // it.
            stopPlayer();
            try {
                player = new MediaPlayer();
                player.setDataSource(path);
                player.setLooping(loop);
                // prepare blocks until the file is ready; a failure anywhere in setup or start
                // releases the half-built player so none stays held.
                player.prepare();
                player.start();
            } catch (Exception e) {
                stopPlayer();
            }
        }

        @Override
        public void stop() {
            stopPlayer();
        }
    };

    public static EffectSoundPlayManager getInstance(Context context) {
        // Double-checked locking on a volatile field creates the instance once even when threads
        // race.
        if (instance == null) {
            synchronized (EffectSoundPlayManager.class) {
                if (instance == null) {
                    instance = new EffectSoundPlayManager();
                }
            }
        }
        return instance;
    }

    public PlayControlListener getPlayControlListener() {
        return playControlListener;
    }

    private synchronized void stopPlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }

    public void release() {
        stopPlayer();
    }
}
