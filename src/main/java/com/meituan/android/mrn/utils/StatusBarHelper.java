/*
 * Controls an Activity's status bar: its color, whether content draws translucently or
 * transparently behind it, light or dark status-bar text, and DecorView padding that keeps content
 * clear of the status and navigation bars. setStatusBarColor and setStatusBarTranslucent set
 * window flags and then hand off to applyStatusBarColor or applyStatusBarStyle.
 * setStatusBarTransparent lets content draw under the bar and, for light text, installs an insets
 * listener that pads the DecorView through handleWindowInsets and applyStatusBarPadding. The two
 * bar heights are read from system dimension resources on first use and cached in static volatile
 * fields shared by every Activity.
 */
package com.meituan.android.mrn.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;

/**
 * StatusBar控制助手
 */
public final class StatusBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parsed once when the class loads; applyStatusBarStyle uses it as the base status-bar color.
     */
    public static final int statusBarColor = ColorUtils.parseColor("", Color.TRANSPARENT);
    /**
     * -1 means not read yet; 0 is a valid cached result when the system resource is missing.
     */
    public static volatile int statusBarHeight = -1;
    public static volatile int navigationBarHeight = -1;

    public static int getSystemDimen(Activity activity, String dimenName) {
        // When PatchProxy reports a redirect registered under this id, the call is handled through
        // changeQuickRedirect and its result returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{activity, dimenName}, null, changeQuickRedirect, 779060)) {
            return (int) PatchProxy.accessDispatch(new Object[]{activity, dimenName}, null, changeQuickRedirect, 779060);
        }
        int result = 0;
        // Looks the name up among the android package's dimen resources; getIdentifier returns 0
        // when it is not found, which leaves the result at 0.
        int resourceId = activity.getResources().getIdentifier(dimenName, "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 按状态栏和导航栏的高度设置 DecorView 的 padding，全屏或横屏时 padding 为 0
     */
    public static void applyStatusBarPadding(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 3211658)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 3211658);
            return;
        }
        // Each height is read on the first call and reused by later calls, including calls for
        // other Activities.
        if (statusBarHeight == -1) {
            synchronized (StatusBarHelper.class) {
                statusBarHeight = getSystemDimen(activity, "status_bar_height");
            }
        }
        if (navigationBarHeight == -1) {
            synchronized (StatusBarHelper.class) {
                navigationBarHeight = getSystemDimen(activity, "navigation_bar_height");
            }
        }

        // Copied to locals so zeroing them for fullscreen or landscape does not overwrite the
        // cached values.
        int statusBarHeight2 = StatusBarHelper.statusBarHeight;
        int navigationBarHeight2 = StatusBarHelper.navigationBarHeight;

        boolean isFullscreen = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

        boolean isLandscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        // Example with cached heights 72 and 126: portrait and not fullscreen pads top 72 and
        // bottom 126, while landscape or fullscreen pads nothing.
        if (isFullscreen || isLandscape) {
            statusBarHeight2 = 0;
            navigationBarHeight2 = 0;
        }

        // Sets all four paddings, so any left or right padding already on the DecorView becomes 0.
        activity.getWindow().getDecorView().setPadding(0, statusBarHeight2, 0, navigationBarHeight2);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor(final Activity activity, final int statusColor) {
        if (PatchProxy.isSupport(new Object[]{activity, statusColor}, null, changeQuickRedirect, 5055674)) {
            PatchProxy.accessDispatch(new Object[]{activity, statusColor}, null, changeQuickRedirect, 5055674);
            return;
        }

        Window w = activity.getWindow();
        // The first child of this content frame is made to fit system windows in
        // applyStatusBarColor, so content sits below the colored bar.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        applyStatusBarColor(statusColor, w, container);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTranslucent(final Activity activity, boolean darkText) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(darkText ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4299170)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(darkText ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4299170);
            return;
        }

        if (activity == null) return;
        Window w = activity.getWindow();
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame may be null when no content is set. Turning
        // fitsSystemWindows off lets it lay out under the translucent bar.
        View mContentView = container.getChildAt(0);
        if (mContentView != null) {
            ViewCompat.setFitsSystemWindows(mContentView, false);
        }
        StatusBarCompat.prepareStatusBar(activity);
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // With darkText, applyStatusBarStyle clears translucency and draws statusBarColor;
        // otherwise translucency stays and the blended color is drawn.
        applyStatusBarStyle(darkText, w, mContentView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏字体按 darkText 设为深色或浅色，其余标志保留，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit changes and other flags are kept. Example: 0x400
            // becomes 0x2400 with darkText; 0x2400 becomes 0x400 without it.
            decorView.setSystemUiVisibility(darkText ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarTransparent(Activity activity, boolean darkText) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(darkText ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11643323)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(darkText ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11643323);
            return;
        }

        Window window = activity.getWindow();
        // The translucent flag is cleared and system-bar backgrounds are enabled so the
        // transparent color is drawn; LAYOUT_FULLSCREEN below then lets content extend under the
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int visibility;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike setStatusBarTranslucent, this replaces the whole visibility value instead of
            // keeping other flags. LAYOUT_STABLE keeps the reported insets fixed when the bars are
            // shown or hidden.
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | (darkText ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
            //darkText 时状态栏亮色且黑色字体
        } else {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        // Only the light-text case installs the listener, so only then does this method lead to
        // DecorView padding. ViewCompat keeps a single listener per view, so this replaces any
        // earlier one.
        if (!darkText) {
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (view, insets) -> {
                return handleWindowInsets(activity, view, insets);
            });
        }

    }

    public static int blendColor(int color, int alpha) {
        if (PatchProxy.isSupport(new Object[]{color, alpha}, null, changeQuickRedirect, 12732965)) {
            return (int) PatchProxy.accessDispatch(new Object[]{color, alpha}, null, changeQuickRedirect, 12732965);
        }

        // The RGB channels are scaled by 1 - alpha/255 and rounded. Example: 0xFF808080 with alpha
        // 128 gives a factor of about 0.498, and 128 * 0.498 + 0.5 = 64.2 truncates to 64, giving
        // 0xFF404040. Alpha 0 leaves the channels unchanged.
        float factor = 1 - (float) alpha / 255F;
        int r = (int) ((color >> 16 & 0xFF) * factor + 0.5F);
        int g = (int) ((color >> 8 & 0xFF) * factor + 0.5F);
        int b = (int) ((color & 0xFF) * factor + 0.5F);

        // The input color's own alpha is ignored and the result is always fully opaque.
        return Color.argb(255, r, g, b);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyStatusBarColor(int statusColor, Window w, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{statusColor, w, container}, null, changeQuickRedirect, 14012048)) {
            PatchProxy.accessDispatch(new Object[]{statusColor, w, container}, null, changeQuickRedirect, 14012048);
            return;
        }

        // Window.setStatusBarColor has no visible effect while FLAG_TRANSLUCENT_STATUS is set, so
        // that flag is cleared before the color is applied.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 这一句可以支持修改状态栏的颜色
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(statusColor);

        View contentView = container.getChildAt(0);
        if (contentView != null) {
            // Makes the content pad itself below the opaque colored bar.
            ViewCompat.setFitsSystemWindows(contentView, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyStatusBarStyle(boolean darkText, Window w, View contentView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(darkText ? (byte) 1 : (byte) 0), w, contentView}, null, changeQuickRedirect, 13398970)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(darkText ? (byte) 1 : (byte) 0), w, contentView}, null, changeQuickRedirect, 13398970);
            return;
        }

        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 修改状态栏的颜色
        if (darkText) {
            // Dark text gets an opaque bar in statusBarColor, with translucency removed.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(statusBarColor);
        } else {
            // Blending with alpha 0 keeps the RGB of statusBarColor but forces it to full opacity;
            // the translucent flag set by the caller stays on.
            w.setStatusBarColor(blendColor(statusBarColor, (byte) 0));
        }
        if (contentView != null) {
            // Asks the system to dispatch insets again so the changed flags and fitsSystemWindows
            // take effect in layout.
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    public static WindowInsetsCompat handleWindowInsets(Activity activity, View v, WindowInsetsCompat insets) {
        if (PatchProxy.isSupport(new Object[]{activity, v, insets}, null, changeQuickRedirect, 13478108)) {
            return (WindowInsetsCompat) PatchProxy.accessDispatch(new Object[]{activity, v, insets}, null, changeQuickRedirect, 13478108);
        }

        // Pads the DecorView for the bars, then consumes the system window insets so child views
        // do not apply them a second time.
        applyStatusBarPadding(activity);
        return insets.consumeSystemWindowInsets();
    }
}
