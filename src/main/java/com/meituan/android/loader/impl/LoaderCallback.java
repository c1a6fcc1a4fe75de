/*
 * The app supplies the user id, channel and uuid through this callback.
 */
package com.meituan.android.loader.impl;

import android.content.Context;

/** Who the dynamic loader asks for (sent with download requests). */
public interface LoaderCallback {
    long getUserId(Context context);

    String getChannel(Context context);

    String getUuid(Context context);
}
