/*
 * Reports the signed-in user id as a tagged log record through BabelLogger, using one lazily
 * created process-wide instance.
 */
package com.meituan.android.common.unionid.oneid.log;

import android.content.Context;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.unionid.oneid.UserCenterHelper;

import java.util.HashMap;
import java.util.Map;

/** Reports the one-id SDK's events. */
public class LogManager {
    public static final String TAG_USER_ID = "oneid_user_id";
    private static volatile LogManager instance;

    /**
     * The context argument is not used to build the instance; every caller gets the same shared
     * object.
     */
    public static LogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /** The signed-in user id with what changed it (2 login, 4 update). */
    public void reportUserId(Context context, int type) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("userId", UserCenterHelper.getUserId(context));
        fields.put("type", type);
        // Each record carries the tag oneid_user_id, an empty message, and the fields userId and
        // type, e.g. type 2 after a login.
        BabelLogger.log(new Log.Builder("").tag(TAG_USER_ID).optional(fields).build());
    }
}
