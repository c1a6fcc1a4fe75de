/*
 * Collects static helpers the SSO code calls: logcat wrappers that derive a tag from the caller,
 * dp and sp to pixel conversion, network and device details for the risk context, and guarded
 * launches of browser, mail and dialer intents. Many methods are aliases that forward to one
 * implementation, so changing dpToPx(float, DisplayMetrics), getClientInfo or startSafely changes
 * every alias. Nothing here holds state except the per-process device id.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;


import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** The SSO module's helpers: logcat lines tagged by the caller, dp/sp to pixels, device and system-app shortcuts. */
public class LogUtils2 {
    private static final String TAG = "ssologin";

    /**
     * A null owner gets the fixed "ssologin" tag, a String is used as the tag itself, and any
     * other object gives its class's simple name; for example, a LoginPresenter instance gives
     * "LoginPresenter".
     */
    private static String tag(Object owner) {
        if (owner == null) {
            return TAG;
        }
        return owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
    }

    public static void log(Object owner, String msg) {
        // String.valueOf prints a null message as "null" instead of passing null to Log.
        Log.d(tag(owner), String.valueOf(msg));
    }

    public static void logInfo(Object owner, String msg) {
        Log.i(tag(owner), String.valueOf(msg));
    }

    public static void writeLog(Object owner, String msg) {
        Log.i(tag(owner), String.valueOf(msg));
    }

    public static void logWithActivity(Object activity, String msg) {
        Log.i(tag(activity), String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void w(Object owner, String msg) {
        Log.w(tag(owner), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void logError(Throwable t) {
        // The error-level helpers all log under the fixed tag with the stack trace; printException
        // does the same at warn level.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logThrowable(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void printException(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 3dp is 4.5
        // and becomes 5, and 10dp becomes 15.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        return dpToPx(dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float dipToPx(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    public static float dpToPixels(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    public static float toPixels(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    public static float spToPx(float sp, DisplayMetrics metrics) {
        // Scales by the user's font scale as well as the screen density, unlike the dp
        // conversions.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A device id made once per process, used while the host has set none. */
    public static String getDeviceId() {
        // The suffix is fixed at class load, so every call in one process returns the same id, and
        // a restart produces a new one.
        return "android-" + PROCESS_DEVICE_ID;
    }

    /**
     * A random UUID with its dashes removed, which leaves 32 hex digits.
     */
    private static final String PROCESS_DEVICE_ID = java.util.UUID.randomUUID().toString().replace("-", "");

    /** The device details the SSO server's risk rules read with each login request. */
    public static RiskRuleLoginContext buildClientInfo(Context context, String deviceId, String deviceName) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The network type is the active network's ConnectivityManager type, or -1 when there is
        // no active network or no connectivity service. The other fixed arguments are passed
        // unchanged.
        return new RiskRuleLoginContext(deviceId, deviceName, "", "", info == null ? -1 : info.getType(),
                AppInfo.getInstance().getVersion(), "android", "4", context.getPackageName());
    }

    public static RiskRuleLoginContext getClientInfo(Context context) {
        // Uses the AppInfo device id and Build.MODEL as the device name; getDeviceInfo,
        // getDeviceId(Context) and getFingerprint all return this same result.
        return buildClientInfo(context, AppInfo.getInstance().getNewDeviceId(), Build.MODEL);
    }

    public static RiskRuleLoginContext getDeviceInfo(Context context) {
        return getClientInfo(context);
    }

    public static RiskRuleLoginContext getDeviceId(Context context) {
        return getClientInfo(context);
    }

    public static RiskRuleLoginContext getFingerprint(Context context) {
        return getClientInfo(context);
    }

    public static void openUrl(Context context, String url) {
        startSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isIntentResolvable(Context context, Intent intent, String unused) {
        // Asks the package manager whether any installed activity can handle the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The colour a theme attribute resolves to, or defaultColor when the theme does not set it. */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a colour resource reference resolves to its int. Anything outside
        // the colour-int types, such as a colour state list, falls back to defaultColor.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return defaultColor;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A failed lookup, such as an unknown package name, is logged and returns "" instead
            // of throwing.
            logException(e);
            return "";
        }
    }

    /** Opens the mail app for a mailto: url. */
    public static void sendEmail(Context context, String url) {
        startSafely(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    public static void sendMail(Context context, String url) {
        sendEmail(context, url);
    }

    /** Opens the dialer for a tel: url. */
    public static void callPhone(Context context, String url) {
        startSafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    }

    private static void startSafely(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
        // application or service contexts get the flag added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing handler app or a refused launch is logged and swallowed, so callers get no
            // signal that nothing opened.
            logException(e);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view, int flags) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method shows only for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, flags);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
