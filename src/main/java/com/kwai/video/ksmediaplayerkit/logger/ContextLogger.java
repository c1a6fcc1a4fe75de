/*
 * Keeps a Context and an empty tag as a LogCallback implementation. It declares no methods of its
 * own here.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import android.content.Context;

import com.kwai.video.waynelive.log.LogCallback;

public class ContextLogger implements LogCallback {
    private String tag = "";
    private Context context;

    public ContextLogger(Context context) {
        this.context = context;
    }
}
