/*
 * Callback that receives the bitmap taken by UgcRecord.snapshot.
 */
package com.sankuai.meituan.mtlive.ugc.library;

import android.graphics.Bitmap;

public interface SnapshotListener {
    void onSnapshot(Bitmap bitmap);
}
