/*
 * Forwards LogReportCallback events to the LogReporter singleton, together with the Context it was
 * built with.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import android.content.Context;

import com.kwai.video.waynevod.logreport.LogReportCallback;

public class LogReporterAdapter implements LogListener, LogReportCallback
{
    private Context context;

    public LogReporterAdapter(Context c)
    {
        context=c;
    }

    @Override
    public void reportEvent(String cat, String content, boolean error)
    {
        // Passes an empty first argument, so cat and content land in report's second and third
        // parameters. This matches reportEventDetail, which puts subCat first.
        LogReporter.getInstance().report("", cat, content, error, context);
    }

    @Override
    public void reportEventDetail(String subCat, String cat, String content, boolean error)
    {
        LogReporter.getInstance().report(subCat, cat, content, error, context);
    }
}
