/*
 * Declares primary-clip access without a bid, tied to the Pasteboard group; getPrimaryClip may
 * return null.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@RequiresPermission("Pasteboard")
public interface ClipboardSession {
    void setPrimaryClip(@NonNull ClipData clip);

    boolean hasPrimaryClip();

    @Nullable
    ClipData getPrimaryClip();
}
