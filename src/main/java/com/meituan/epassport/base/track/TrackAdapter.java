package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

/**
 * Alternative event sink. When EPassportSdkManager returns one, StatUtil forwards page and element
 * events here instead of to Statistics, without parameter maps.
 */
public interface TrackAdapter {

    void onPageStart(@NonNull String pageInfoKey, @NonNull String cid);

    void onPageEnd(@NonNull String pageInfoKey, @NonNull String cid);

    void onClick(@NonNull String pageInfoKey, @NonNull String bid, @NonNull String cid);

    void onView(@NonNull String pageInfoKey, @NonNull String bid, @NonNull String cid);
}
