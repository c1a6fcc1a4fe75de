/*
 * Adds four context values to a log call before it goes to BizPayLogger.logcat: the trade number,
 * the session id, an offline flag and a fixed SDK version string. reCalcPattern adds placeholders
 * after the caller's own, and reCalcArguments adds the matching values after the caller's
 * arguments, so the two must agree on length and order. When either returns null, for example when
 * the session has no intercept params, the original pattern and arguments are logged unchanged. An
 * exception also leads to the unchanged call.
 */
package com.meituan.android.bizpaysdk.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;

import java.util.HashMap;

public class PayLogHelper {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5565728276999343768L);
    }

    /**
     * The order here sets the placeholder order in reCalcPattern, and it must match the pads array
     * in reCalcArguments.
     */
    public static final String[] PARAM_KEYS = {
            "tradeNo",
            "sessionId",
            "isOffline",
            "sdkversion",
    };

    public static void logToCat(String sessionId, @NonNull String pattern, @Nullable Object... objects) {
        try {
            String newPattern = reCalcPattern(pattern, objects);
            Object[] newObj = reCalcArguments(sessionId, objects);
            if (null == newPattern || null == newObj) {
                BizPayLogger.logcat(pattern, objects);
            } else {
                BizPayLogger.logcat(newPattern, newObj);
            }
        } catch (Throwable e) {
            BizPayLogger.log("--logToCat:ex={0}", e);
            BizPayLogger.logcat(pattern, objects);
        }
    }

    public static Object[] reCalcArguments(String sessionId, @Nullable Object... objects) {

        try {
            // With no intercept params for the session, this returns null, which makes logToCat
            // use the caller's pattern unchanged.
            final HashMap<String, Object> intercptValue = BizPayInterceptorManager.INSTANCE.getInterceptParams(sessionId);
            if (null == intercptValue) {
                return null;
            }
            final String tradeNo = (String) BizPayCommonUtils.safeGet(intercptValue, "trade_no", "unknown");
            final boolean isOffline = MTBizPayCommonActivity.isOfflineMode();
            final String page = TextUtils.isEmpty(sessionId) ? "" : sessionId;
            final int offsets = PARAM_KEYS.length;
            final int len = (objects == null || objects.length == 0) ? 0 : objects.length;

            // With two caller arguments the result is [a0, a1, tradeNo, page, isOffline, version],
            // matching the placeholders {2} to {5} from reCalcPattern.
            Object[] results = new Object[offsets + len];
            Object[] pads = new Object[]{tradeNo, page, isOffline, "2.3.2.49"};

            if (len > 0) {
                System.arraycopy(objects, 0, results, 0, len);
            }

            System.arraycopy(pads, 0, results, len, 4);
            return results;
        } catch (Throwable e) {
            BizPayLogger.logcat("reCalcArguments ex:{0}", e);
        }
        return null;
    }

    /**
     * Placeholder numbering starts after the caller's arguments. For "x {0}" with one argument,
     * the result is "x {0}, tradeNo={1},sessionId={2},isOffline={3},sdkversion={4},".
     */
    public static String reCalcPattern(@NonNull String oldPattern, @Nullable Object... objects) {
        try {
            StringBuilder builder = new StringBuilder(oldPattern);
            builder.append(", ");
            final int offsets = PARAM_KEYS.length;
            final int len = (objects == null || objects.length <= 0) ? 0 : objects.length;
            String pad = "";
            for (int i = 0; i < offsets; i++) {
                pad = String.format("%s={%d},", PARAM_KEYS[i], (len + i));
                builder.append(pad);
            }
            return builder.toString();
        } catch (Throwable e) {
            BizPayLogger.logcat("reCalcPattern ex:{0}", e);
        }
        return null;
    }


}
