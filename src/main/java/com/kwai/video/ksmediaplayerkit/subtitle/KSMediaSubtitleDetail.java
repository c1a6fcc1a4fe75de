/*
 * A plain holder for one subtitle cue: its start time and its text.
 */
package com.kwai.video.ksmediaplayerkit.subtitle;

import android.support.annotation.Keep;

@Keep
public class KSMediaSubtitleDetail {
    public int startTime;
    public String text;
}
