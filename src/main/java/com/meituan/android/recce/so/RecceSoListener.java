/*
 * Abstract listener type whose single static field holds the latest instance passed to
 * setListener, shared by all callers.
 */
package com.meituan.android.recce.so;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class RecceSoListener {

    public static RecceSoListener listener;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setListener(RecceSoListener l) {
        listener = l;
    }
}
