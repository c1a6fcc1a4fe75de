/*
 * Warning and info callbacks whose message must not be null, as the @NonNull annotations state.
 */
package com.meituan.ssologin.view.api;

import android.support.annotation.NonNull;

public interface NonNullStringView {
    void showWarning(@NonNull String message);
    void showInfo(@NonNull String message);
}
