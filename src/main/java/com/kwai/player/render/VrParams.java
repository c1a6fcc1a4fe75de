/*
 * Holds a VR session, its view config and a player listener.
 */
package com.kwai.player.render;

import android.util.Log;

import com.kwai.player.vr.KwaiVrSession;
import com.kwai.player.vr.VrViewConfig;
import com.kwai.video.player.kwai_player.KwaiMediaPlayer;

public class VrParams
{
    /**
     * Public and also set by setVrSession, so outside code may replace it directly.
     */
    public VrViewConfig vrConfig;
    private KwaiVrSession vrSession;
    private KwaiMediaPlayer.VrListener playerListener;

    public void setListener(KwaiMediaPlayer.VrListener listener)
    {
        playerListener = listener;
    }

    public void release()
    {
        if (vrSession != null) {
            vrSession.release();
            // Clearing the field makes a second release, or a later pause, do nothing.
            vrSession = null;
            Log.d("KwaiVRParams", "release mKwaiVR");
        }
    }

    public void pause()
    {
        if (vrSession != null) {
            vrSession.pause();
        }
    }

    public KwaiMediaPlayer.VrListener getListener()
    {
        return playerListener;
    }

    public void setVrSession(KwaiVrSession vrSession)
    {
        this.vrSession = vrSession;
        // The config is copied only when a session is given; passing null keeps the previous
        // config.
        if (vrSession != null) {
            vrConfig = vrSession.getVrConfig();
        }
    }

    public VrViewConfig getVrConfig()
    {
        return vrConfig;
    }

    public KwaiVrSession getVrSession()
    {
        return vrSession;
    }
}
