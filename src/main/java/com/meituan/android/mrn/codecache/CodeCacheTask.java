/*
 * Wraps code cache generation for one bundle as a WorkerTask named "cc_" plus the bundle's
 * complete name. doWork hands the stored bundle to CodeCacheWriter.generateCodeCache.
 */
package com.meituan.android.mrn.codecache;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.worker.WorkerTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeCacheTask extends WorkerTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    public MRNBundle bundle;

    public CodeCacheWriter writer;

    public CodeCacheTask(CodeCacheWriter writer, MRNBundle bundle) {
        // The name is computed statically because super must run before the fields are set; a null
        // bundle gives the name "cc_".
        super(CodeCacheTask.getTaskName(bundle));
        if (PatchProxy.isSupport(new Object[]{writer, bundle}, this, changeQuickRedirect, 5621870)) {
            PatchProxy.accessDispatch(new Object[]{writer, bundle}, this, changeQuickRedirect, 5621870);
            return;
        }
        this.bundle = bundle;
        this.writer = writer;
    }

    public static String getTaskName(MRNBundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, 13362506)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, 13362506);
        }
        return "cc_" + (bundle == null ? "" : bundle.getCompleteName());
    }

    @Override
    public void doWork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2664491)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2664491);
            return;
        }
        // Uses the writer and bundle stored by the constructor, so both must be set before the
        // task runs.
        writer.generateCodeCache(bundle);
    }
}
