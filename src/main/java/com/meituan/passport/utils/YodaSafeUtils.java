/*
 * Reads action bar appearance from an activity theme, picks the verification (Yoda) style, and
 * holds a remotely switched config that can turn that styling off. registerHorn loads the config
 * once from local storage and replaces it whenever the Horn key changes, and the disable checks
 * call registerHorn before reading it. The V1 theme decision and the two Yoda colors come from one
 * attribute check, cached in static fields for the process. Smaller helpers pick a phone
 * controller by calling code, resolve the display type and read the mobile parts of a click
 * action.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.rentenia.android.sellermp.R;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.DebugFlags;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.country.phonecontroler.ChinaPhoneController;
import com.meituan.passport.country.phonecontroler.DefaultPhoneController;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.country.phonecontroler.TaiwanPhoneController;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaSafeBean;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.library.IntValueSupplier;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

public class YodaSafeUtils {

    /**
     * Set at the first attribute check; after that useYodaThemeV1 and both colors are never
     * recomputed.
     */
    public static boolean yodaThemeChecked = false;

    public static String yodaButtonTextColor = "";

    public static String yodaCommonThemeColor = "";

    public static boolean useYodaThemeV1 = false;

    /**
     * Starts with YodaSafeBean defaults and is replaced only by a successful, non-null parse.
     */
    public static YodaSafeBean safeConfig = new YodaSafeBean();

    /**
     * Keeps registerHorn to a single storage read and listener registration per process.
     */
    public static boolean hornRegistered = false;

    /**
     * 校验是否需要禁用一次验证
     */
    public static boolean isFirstVerifyYodaDisabled() {
        registerHorn();
        return safeConfig.disableFirstVerifyYodaTheme;
    }

    /**
     * 校验是否需要禁用二次验证
     */
    public static boolean isSecondVerifyYodaDisabled() {
        registerHorn();
        return safeConfig.disableSecondVerifyYodaTheme;
    }

    /**
     * 获取 ActionBarBackgroond
     */
    @SuppressWarnings("deprecation")
    public static Drawable getActionBarBackground(Activity activity) {
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar style to a style resource id, whose background is then
        // read; the array is recycled in finally even if reading throws.
        activity.getTheme().resolveAttribute(R.attr.actionBarStyle, tv, true);//根据Theme获取资源ID
        TypedArray a = null;
        Drawable drawable = null;
        try {
            a = activity.getTheme().obtainStyledAttributes(tv.resourceId, new int[]{R.attr.background});//先获取更小的集合,再遍历
            drawable = a.getDrawable(0);
        } finally {
            if (a != null)
                a.recycle();
        }
        return drawable;
    }

    /**
     * current Activity backButton(home Indicator)
     */
    @SuppressWarnings("deprecation")
    public static Drawable getHomeAsUpIndicator(Activity activity) {
        //get backIndicator
        TypedArray a = null;
        Drawable drawable = null;
        try {
            a = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});//先获取更小的集合,再遍历
            drawable = a.getDrawable(0);
        } finally {
            if (a != null)
                a.recycle();
        }
        return drawable;
    }

    /**
     * current Activity actionbarSize
     */
    @SuppressWarnings("deprecation")
    public static int getActionBarSize(Activity activity) {
        //get actionBarSize
        TypedArray a = null;
        int size = 0;
        try {
            a = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});//先获取更小的集合,再遍历
            // 0 when the theme has no actionBarSize value.
            size = a.getDimensionPixelSize(0, 0);
        } finally {
            if (a != null)
                a.recycle();
        }
        return size;
    }

    /**
     * current Activity title textColor
     */
    public static int getTitleTextColor(Activity activity) {
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.actionBarStyle, tv, true);//根据Theme获取资源ID
        TypedArray a = null;
        int color = 0;
        try {
            a = activity.getTheme().obtainStyledAttributes(tv.resourceId, new int[]{R.attr.titleTextStyle});//先获取更小的集合,再遍历
            // Two-level lookup: the title text appearance named by the action bar style, falling
            // back to the passport title appearance, then its textColor, defaulting to white.
            int r = a.getResourceId(0, R.style.PassportTextAppearance_ActionBar_Title);
            TypedArray aa = null;
            try {
                aa = activity.getTheme().obtainStyledAttributes(r, new int[]{android.R.attr.textColor});
                color = aa.getColor(0, activity.getResources().getColor(android.R.color.white));
            } finally {
                if (aa != null)
                    aa.recycle();
            }
        } finally {
            if (a != null)
                a.recycle();
        }
        return color;
    }

    /**
     * current Activity title textSize
     */
    public static int getTitleTextSize(Activity activity) {
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.actionBarStyle, tv, true);//根据Theme获取资源ID
        TypedArray a = null;
        int size = 0;
        try {
            a = activity.getTheme().obtainStyledAttributes(tv.resourceId, new int[]{R.attr.titleTextStyle});//先获取更小的集合,再遍历
            int r = a.getResourceId(0, R.style.PassportTextAppearance_ActionBar_Title);
            TypedArray aa = null;
            try {
                aa = activity.getTheme().obtainStyledAttributes(r, new int[]{android.R.attr.textSize});
                size = aa.getDimensionPixelSize(0, 0);
            } finally {
                if (aa != null)
                    aa.recycle();
            }
        } finally {
            if (a != null)
                a.recycle();
        }
        return size;
    }

    /**
     * Starts from the resource defaults in ActionBarTheme and overrides the drawables only when
     * the theme supplies them. Size, title color and text size always come from the theme readers,
     * so an absent size attribute yields 0. Any throwable returns plain defaults.
     */
    public static ActionBarTheme getActionBarTheme(Activity activity) {
        try {
            ActionBarTheme theme = new ActionBarTheme(activity);

            Drawable background = getActionBarBackground(activity);
            if (background != null) theme.background = background;

            Drawable backIcon = getHomeAsUpIndicator(activity);
            if (backIcon != null) theme.backIcon = backIcon;

            theme.actionBarSize = getActionBarSize(activity);

            theme.titleColor = getTitleTextColor(activity);

            theme.titleTextSize = getTitleTextSize(activity);
            return theme;

        } catch (Throwable t) {
            return new ActionBarTheme(activity);
        }
    }

    public static int getAppDisplayType() {
        // Only the first provider is consulted, and only a value of 1 is taken from it; otherwise
        // the config flags decide, with type 3 checked before 2, and 0 when neither holds.
        List<IntValueSupplier> arrayList = ServiceLoaderManager.loadServices(IntValueSupplier.class, "app_display_type_provider");
        if (!CollectionUtils.isEmpty(arrayList) && arrayList.size() > 0) {
            IntValueSupplier intValueSupplier = arrayList.get(0);
            if (intValueSupplier != null) {
                int value = intValueSupplier.getValue();
                if (value == 1) {
                    return value;
                }
            }
        }
        if (PassportConfig.isAppDisplayType3()) {
            return 3;
        }
        if (PassportConfig.isAppDisplayType2()) {
            return 2;
        }
        return 0;
    }

    public static PhoneController getPhoneController(int countryCode) {
        // 86 and 886 are country calling codes; any other code, including 0, gets the default
        // controller. A new controller is built on every call.
        switch (countryCode) {
            case 86:
                return new ChinaPhoneController();
            case 886:
                return new TaiwanPhoneController();
            default:
                return new DefaultPhoneController();
        }
    }

    public static String getYodaButtonTextColor(Context context) {
        // The colors are filled only as a side effect of the V1 attribute check, so it runs here
        // if nothing has triggered it yet; they stay empty when the V1 style lacks the attributes.
        if (!yodaThemeChecked) {
            shouldUseYodaThemeV1(context);
        }

        return yodaButtonTextColor;
    }

    public static String getYodaCommonThemeColor(Context context) {
        if (!yodaThemeChecked) {
            shouldUseYodaThemeV1(context);
        }

        return yodaCommonThemeColor;
    }

    /**
     * Returns -1 when the remote config disables styling for verify method 1 or 2; other method
     * values skip those switches. Otherwise the V1 style is chosen only if it defines both Yoda
     * color attributes.
     */
    public static int getYodaThemeStyle(Context context, int verifyMethod) {
        // 添加开关,可以调整是否对一次验证和二次验证应用新的样式
        // 使服务端可以配置开启或关闭样式
        if (verifyMethod == 1 && isFirstVerifyYodaDisabled()) {
            return -1;
        } else if (verifyMethod == 2 && isSecondVerifyYodaDisabled()) {
            return -1;
        }

        boolean shouldUseV1 = shouldUseYodaThemeV1(context);
        if (shouldUseV1) {
            return R.style.PassportYodaStyleV1;
        } else {
            return R.style.PassportYodaStyle;
        }
    }

    public static boolean hasAttributes(Context cxt, int themeStyle, int[] attrs) {
        // False for a null context or when there are no attributes to check.
        if (cxt == null || attrs == null || attrs.length == 0) {
            return false;
        }

        try {
            TypedArray typedArray = cxt.obtainStyledAttributes(themeStyle, attrs);
            // Stops at the first attribute without a value and reports false. Colors read before
            // that stay set: if the button color exists but the theme color does not,
            // yodaButtonTextColor is filled while the result is false.
            for (int i = 0; i < attrs.length; i++) {
                if (!typedArray.hasValue(i)) {
                    return false;
                }

                if (attrs[i] == R.attr.yodaButtonTextColor) {
                    yodaButtonTextColor = typedArray.getString(i);
                } else if (attrs[i] == R.attr.yodaCommonThemeColor) {
                    yodaCommonThemeColor = typedArray.getString(i);
                }
            }

            typedArray.recycle();
        } catch (Throwable e) {
            // Any failure while reading is logged and counts as missing attributes.
            LogUtils3.log("Utils.hasAttribute", "Error checking attribute =", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * 解析Horn配置
     */
    public static void parseSafeConfig(String value) {
        // Empty or null input leaves the config unchanged.
        if (!TextUtils.isEmpty(value)) {
            try {
                JsonParser jsonParser = new JsonParser();
                Gson gson = new Gson();
                YodaSafeBean safeConfigRet = gson.fromJson(jsonParser.parse(value), YodaSafeBean.class);
                // A null parse result keeps the previous config; a parse exception is logged in
                // the catch below and also keeps it.
                if (safeConfigRet != null) {
                    safeConfig = safeConfigRet;
                }
                if (DebugFlags.isDebug()) {
                    System.out.println("LoginActivity-->parseConfigResult:" + safeConfig.toString());
                }
                LogUtils3.log("parseConfigResult:", safeConfig.toString(), "");
            } catch (Exception e) {
                LogUtils3.log("parseConfigResult,", "Exception e=" + e, "");
            }
        }
    }

    public static void registerHorn() {
        if (hornRegistered) {
            return;
        }
        // Set first so that every later call returns immediately.
        hornRegistered = true;

        LogUtils3.log("YodaSafeHornUtils.registerHorn", "", "");

        final CIPStorageCenter storage = CipStorageProvider.getStorageCenter();
        // The last value saved by the Horn callback is applied right away, so the disable switches
        // hold before any remote update arrives; without storage the defaults stay.
        String oldVal = storage == null ? null : storage.getString("account_safe_style_Android", "");
        parseSafeConfig(oldVal);

        // 监听服务远程开关变化
        Horn.register("account_safe_style_Android", new HornCallback() {
            @Override
            public void onChanged(boolean isExist, String value) {
                // Only a present, non-empty value is persisted and applied; a removed key leaves
                // the current config in place.
                if (isExist && !TextUtils.isEmpty(value)) {
                    if (storage != null) {
                        storage.setString("account_safe_style_Android", value);
                    }
                    applySafeConfig(value);
                }
            }
        });
    }

    public static boolean shouldUseYodaThemeV1(Context activity) {
        // The first context decides the result for the whole process; later calls ignore theirs.
        if (yodaThemeChecked) {
            return useYodaThemeV1;
        }

        yodaThemeChecked = true;
        useYodaThemeV1 = hasAttributes(activity, R.style.PassportYodaStyleV1,
                new int[]{R.attr.yodaButtonTextColor, R.attr.yodaCommonThemeColor});
        if (DebugFlags.isDebug()) {
            System.out.println("LoginActivity-->,useYodaThemeV1 res = " + useYodaThemeV1);
        }
        return useYodaThemeV1;
    }

    public static void applySafeConfig(String value) {
        parseSafeConfig(value);
    }

    public static String getCountryCode(ClickAction3<Mobile> action) {
        // Empty string when the action or its param is null.
        return action == null || action.getParam() == null ? "" : action.getParam().countryCode;
    }

    public static String getMobileNumber(ClickAction3<Mobile> action) {
        return action == null || action.getParam() == null ? "" : action.getParam().number;
    }

    public static class ActionBarTheme {
        public Drawable background;
        public Drawable backIcon;
        public int actionBarSize;
        public int titleTextSize;
        public int titleColor;

        /**
         * Defaults come from the passport color, drawable and dimension resources, with a white
         * title.
         */
        public ActionBarTheme(Context context) {
            final Resources resources = context.getResources();
            background = resources.getDrawable(R.color.passport_meituan_color);
            backIcon = resources.getDrawable(R.drawable.passport_actionbar_back);
            actionBarSize = resources.getDimensionPixelSize(R.dimen.passport_action_bar_size);
            titleTextSize = resources.getDimensionPixelSize(R.dimen.passport_text_size_h18);
            titleColor = resources.getColor(android.R.color.white);
        }
    }

}
