/*
 * Abstract EventListener base that adds no members beyond the static patch hook.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class MRNListenerBase implements EventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
}
