/*
 * Sets the status bar color and switches its icons between light and dark, using public system UI
 * flags on API 23 and later and vendor hooks reached by reflection below that. applyStatusBarColor
 * darkens the color with adjustColorAlpha and paints the bar. If isLightColor judges the input
 * color light, it also posts setStatusBarDarkMode to the front of the main thread queue. On older
 * systems setStatusBarDarkMode picks a helper by ROM type or falls back to a gray bar. Each method
 * first lets PatchProxy handle the call under its own id, and skips its own body when it does.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Static hook read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(125285936347967489L);
    }

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /*
     * 修改魅族状态栏字体颜色
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // Returns true only if both reflected fields exist and the attributes were written back; a
        // null window or any reflection failure gives false.
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, 1969349))) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{window, new Byte(dark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1969349);
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The bit comes from a static field and the flag word from lp; both may be
                // non-public, hence setAccessible.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only that bit changes and the other vendor flags are kept; setAttributes is
                // needed for the change to take effect.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /*
    * 设置MIUI状态栏字体颜色
    */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        // The activity must be non-null. Returns true once setExtraFlags ran without error; a
        // missing class, field or method gives false.
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{activity, new Byte(darkMode ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, 12268299))) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{activity, new Byte(darkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                    12268299);
        }
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field =
                        layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is a mask covering only darkModeFlag, so true sets that bit
                // and 0 clears it.
                method.invoke(window,
                        darkMode ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * Reads the decor view's current visibility mask and toggles one bit, so all other bits
     * survive; the window must be non-null.
     */
    public static void setLightStatusBar(final Window window, boolean bLightStatusBar) {
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{window, new Byte(bLightStatusBar ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, 13154333))) {
            PatchProxy.accessDispatch(new Object[]{window, new Byte(bLightStatusBar ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, 13154333);
            return;
        }
        int newSysUIFlags;

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        newSysUIFlags = window.getDecorView().getSystemUiVisibility();

        // API 23 and later toggle SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; older systems toggle bit 0x10
        // of the same mask.
        if (Build.VERSION.SDK_INT >= 23) {
            if (bLightStatusBar) {
                newSysUIFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                newSysUIFlags = newSysUIFlags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (bLightStatusBar) {
                newSysUIFlags |= 0x10;
            } else {
                newSysUIFlags = newSysUIFlags & ~(0x10);
            }
        }

        window.getDecorView().setSystemUiVisibility(newSysUIFlags);

    }


    /**
     * Icons are changed only when the undarkened color is light; a dark color leaves them as they
     * are.
     */
    public static void applyStatusBarColor(final Activity activity, @ColorInt int color, int alpha, final boolean darkMode) {
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{activity, new Integer(color), new Integer(alpha), new Byte(darkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14033769))) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(color), new Integer(alpha), new Byte(darkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14033769);
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(adjustColorAlpha(color, alpha));
        // For example, white with alpha 128 paints a gray of 127 per channel, yet still gets dark
        // icons because white itself is light.
        if (isLightColor(color)) {
            // Runs ahead of other pending main-thread messages, not synchronously within this
            // call.
            mainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    setStatusBarDarkMode(activity, darkMode);
                }
            });
        }
    }

    /**
     * 修改状态栏文字颜色为深色，使用 Marshmallow API 时直接修改状态栏文字颜色；使用兼容 API 时按 ROM 处理，其它 ROM 将状态栏颜色改为灰色
     *
     * @param newDarkMode 是否同时设置 SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     */
    public static void setStatusBarDarkMode(Activity activity, boolean newDarkMode) {
        // Icons are always made dark; newDarkMode true only adds SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{activity, new Byte(newDarkMode ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, 6854139))) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(newDarkMode ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, 6854139);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Replaces the whole visibility mask instead of ORing into it, so flags set earlier on
            // the decor view are cleared; the branch below ORs instead.
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            (newDarkMode ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            if (newDarkMode) {
                Window window = activity.getWindow();
                int flags = window.getDecorView().getSystemUiVisibility();
                flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(flags);
            }
            //修改魅族和小米状态栏文字颜色
            int rom = RomTypeUtils.getRomType(activity);
            // Type 1 goes to setMiuiStatusBarDarkMode, 4 to setMeizuStatusBarDarkIcon and 6 to
            // setLightStatusBar; their boolean results are ignored.
            if (rom == 1) {
                setMiuiStatusBarDarkMode(activity, true);
            } else if (rom == 4) {
                setMeizuStatusBarDarkIcon(activity.getWindow(), true);
            } else if (rom == 6) {
                setLightStatusBar(activity.getWindow(), true);
            } else {
                // Other ROM types get a fixed opaque gray bar in place of dark icons.
                activity.getWindow().setStatusBarColor(0xFFAAAAAA);
            }
        }
    }

    /*
     * 按 alpha 压暗颜色，返回不透明颜色
     */
    public static int adjustColorAlpha(@ColorInt int color, int alpha) {
        // Scales each channel by 1 - alpha/255, rounds, and forces full opacity. Alpha in 0..255
        // keeps every channel within a byte, and 255 gives black.
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{new Integer(color), new Integer(alpha)}, null, changeQuickRedirect,
                9332097))) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color), new Integer(alpha)}, null,
                    changeQuickRedirect, 9332097);
        }
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        // Adding 0.5 rounds to nearest: color 0xFF8040C0 with alpha 51 gives a = 0.8 and channels
        // 102, 51 and 154, so the result is 0xFF66339A.
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);

        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }

    /**
     * 判断颜色明暗
     */
    public static final boolean isLightColor(int color) {
        // The weights sum to 0.991 and alpha is ignored. White scores about 252.7 and is light;
        // gray 200 scores 198.2 and is light, while gray 192 scores 190.3 and is not.
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{new Integer(color)}, null, changeQuickRedirect, 16351342))) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, null, changeQuickRedirect,
                    16351342);
        }
        return (0.299f * Color.red(color) + 0.578f * Color.green(color) + 0.114f * Color.blue(color)) >= 192;
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color, int alpha) {
        // Uses darkMode false, so light colors get dark icons without the fullscreen layout flag.
        ChangeQuickRedirect changeQuickRedirect = StatusBarUtils.changeQuickRedirect;
        if ((PatchProxy.isSupport(new Object[]{activity, new Integer(color), new Integer(alpha)}, null, changeQuickRedirect, 13239971))) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(color), new Integer(alpha)}, null, changeQuickRedirect, 13239971);
            return;
        }
        applyStatusBarColor(activity, color, alpha, false);
    }
}
