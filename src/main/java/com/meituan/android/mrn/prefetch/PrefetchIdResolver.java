/*
 * Maps a Context and URL string to an identifier string.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

public interface PrefetchIdResolver {


    String resolveId(Context context, String url);
}
