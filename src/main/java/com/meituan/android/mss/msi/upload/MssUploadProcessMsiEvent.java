/*
 * Progress payload sent as an "onMssProgressUpdate" event; each upload task reuses one instance.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MssUploadProcessMsiEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String taskId;

    /**
     * Sent bytes divided by expected bytes, from 0 to 1.
     */
    public double progress;

    public long totalBytesSent;

    public long totalBytesExpectedToSend;

    static {
        PaladinFacade.recordId(-5892972067994657363L);
    }
}
