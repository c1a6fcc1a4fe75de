/*
 * Supplies channel, user id and uuid for a context; Robust.init stores it for getParamsProvider.
 */
package com.meituan.robust.assistant.report;

import android.content.Context;

/** The app values that patch requests carry. */
public interface RobustParamsProvider {

    String getChannel(Context context);

    long getUserID(Context context);

    String getUUID(Context context);
}
