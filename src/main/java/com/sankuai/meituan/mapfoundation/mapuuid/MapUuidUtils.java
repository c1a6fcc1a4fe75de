/*
 * Reads the UUID through GetUUID from either a caller's Context or the shared map context in
 * AppContextHolder; a missing context is logged and gives null or no call.
 */
package com.sankuai.meituan.mapfoundation.mapuuid;

import android.content.Context;

import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;

public class MapUuidUtils {
    public static String getUuidFromContext(Context context) {
        if (context == null) {
            MapLogger.log("context == null ！无法获取UUID");
            return null;
        } else {
            // The second argument is always null here.
            return GetUUID.getInstance().getSyncUUID(context, null);
        }
    }

    public static void initUuid() {
        if (AppContextHolder.mapContext() == null) {
            MapLogger.log("MapFoundation.mapContext() == null ！无法获取UUID");
            return;
        }
        // The result is not kept; getUuid calls getSyncUUID again each time.
        GetUUID.getInstance().getSyncUUID(AppContextHolder.mapContext(), null);
    }

    public static String getUuid() {
        return getUuidFromContext(AppContextHolder.mapContext());
    }

    /**
     * The token is not used; this only repeats initUuid.
     */
    public static void refreshUuid(String token) {
        initUuid();
    }
}
