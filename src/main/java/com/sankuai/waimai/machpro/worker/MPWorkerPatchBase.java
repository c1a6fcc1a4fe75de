/*
 * Abstract base whose single static ChangeQuickRedirect field is shared by every subclass.
 */
package com.sankuai.waimai.machpro.worker;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class MPWorkerPatchBase {
    public static ChangeQuickRedirect changeQuickRedirect;
}
