/*
 * Declares the same three primary-clip calls as ClipboardSession, tied to Pasteboard, except that
 * each takes a leading bid string; getPrimaryClip may return null.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@RequiresPermission("Pasteboard")
public interface ClipboardStore {
    // ----------ClipboardManager--------------------
    void setPrimaryClip(String bid, @NonNull ClipData clip);

    boolean hasPrimaryClip(String bid);

    @Nullable
    ClipData getPrimaryClip(String bid);
}
