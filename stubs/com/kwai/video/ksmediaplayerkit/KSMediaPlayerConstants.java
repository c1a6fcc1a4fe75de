// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): player state values (the kernel state ordinals carried by event 10103).
package com.kwai.video.ksmediaplayerkit;

public class KSMediaPlayerConstants {
    public static final int KS_MEDIA_PLAYER_STATE_IDLE = 0;
    public static final int KS_MEDIA_PLAYER_STATE_ASYNC_PREPARING = 2;
    public static final int KS_MEDIA_PLAYER_STATE_PREPARED = 3;
    public static final int KS_MEDIA_PLAYER_STATE_PLAYING = 4;
    public static final int KS_MEDIA_PLAYER_STATE_PAUSED = 5;
    public static final int KS_MEDIA_PLAYER_STATE_COMPLETED = 6;
    public static final int KS_MEDIA_PLAYER_STATE_ERROR = 9;
}
