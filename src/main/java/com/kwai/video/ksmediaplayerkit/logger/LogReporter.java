/*
 * A lazily created singleton report target whose init and report methods do nothing.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import android.content.Context;

public class LogReporter
{
    private static volatile LogReporter instance = null;

    public static LogReporter getInstance()
    {
        // Double-checked locking. The volatile field makes the constructed instance visible to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    instance = new LogReporter();
                }
            }
        }
        return instance;
    }

    private LogReporter()
    {

    }

    public void init(Context context)
    {

    }

    public void report(String cat, String content, String metaJson, boolean error, Context context) {
    }
}
