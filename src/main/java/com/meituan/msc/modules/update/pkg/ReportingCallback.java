/*
 * Wraps another ResourceLoadCallback so a report hook runs before each success or error is passed
 * on. Reporting is off until setReportOptions enables it, and the two hooks do nothing unless a
 * subclass overrides them.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.callback.ResourceLoadCallback;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.met.mercury.load.core.DDResource;

public abstract class ReportingCallback implements ResourceLoadCallback {
    /**
     * May be null; results are then only reported, not forwarded.
     */
    public ResourceLoadCallback delegate;

    public boolean reportEnabled;
    /**
     * Value handed unchanged to both report hooks.
     */
    public long reportExtra;

    public ReportingCallback(ResourceLoadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(@Nullable DDResource resource) {
        if (reportEnabled) {
            // Reporting happens before forwarding, so the hook sees each result before the
            // delegate acts on it.
            onSuccessReport(resource, reportExtra);
        }
        if (delegate != null) {
            delegate.onSuccess(resource);
        }
    }

    @Override
    public void onError(MSCError error) {
        if (reportEnabled) {
            onFailureReport(error, reportExtra);
        }
        if (delegate != null) {
            delegate.onError(error);
        }
    }

    public void setReportOptions(boolean reportEnabled, long reportExtra) {
        this.reportEnabled = reportEnabled;
        this.reportExtra = reportExtra;
    }

    public void onSuccessReport(@Nullable DDResource resource, long reportExtra) {
    }

    public void onFailureReport(MSCError error, long reportExtra) {
    }
}
