package com.kwai.video.ksmediaplayerkit.logger;

import android.support.annotation.Nullable;

/**
 * Declares a receiver for log output at five levels, from verbose to error. Each level takes a
 * tag, a message and an optional Throwable.
 */
public interface KSMediaPlayerLogListener {
    public void v(String tag, String msg, @Nullable Throwable e);
    public void d(String tag, String msg, @Nullable Throwable e);
    public void i(String tag, String msg, @Nullable Throwable e);
    public void w(String tag, String msg, @Nullable Throwable e);
    public void e(String tag, String msg, @Nullable Throwable e);
}
