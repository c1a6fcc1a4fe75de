/*
 * Defines the two operations a replacement asset source must supply for AssetFirstLoader: listing
 * the entries under a path and opening one file as a stream, either of which may throw
 * IOException.
 */
package com.meituan.android.assetfirst;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

public interface AssetProvider {
    @Nullable
    String[] listAssets(@NonNull Context context, @NonNull String path) throws IOException;

    @NonNull
    InputStream openAsset(@NonNull Context context, @NonNull String filePath) throws IOException;
}
