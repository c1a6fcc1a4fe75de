/*
 * Creates bitmaps without letting creation errors escape, and resolves comma-separated font-family
 * lists to a Typeface. loadTypeface tries each name in order through loadTypefaceFromSource, which
 * asks the FontFaceModule when the app loader loads from assets and the MSI font provider
 * otherwise. initSystemFontFamily caches the platform's default family name in a shared volatile
 * field. loadTypeface uses that name to reject a Typeface.DEFAULT result for any requested name
 * other than that family.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.FontFaceModule;
import com.meituan.msc.modules.apploader.MscAppLoader;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;

import javax.annotation.Nullable;

public class GraphicsUtils {

    /**
     * Filled lazily by initSystemFontFamily; after that call it is non-empty, falling back to
     * sans-serif.
     */
    public static volatile String systemFontFamilyName = null;

    @Nullable
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Exception e) {
            MSCLogger.error("createBitmapSafely", e);
        }
        return bitmap;
    }

    @Nullable
    public static Bitmap createScaledBitmapSafely(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        } catch (Exception e) {
            MSCLogger.error("createScaledBitmapSafely", e);
        }
        return bitmap;
    }

    /**
     * Entries are tried left to right, e.g. "MyFont, , serif" tries MyFont, skips the blank entry,
     * then serif; the first accepted typeface wins, and null means none matched or an input was
     * missing.
     */
    public static Typeface loadTypeface(String fontFamily, Context context, AppRuntime appRuntime) {
        if (TextUtils.isEmpty(fontFamily) || appRuntime == null || context == null) {
            return null;
        }
        final AssetManager assetManager = context.getAssets();
        final MscAppLoader appLoader = appRuntime.getModule(MscAppLoader.class);
        final FontFaceModule fontFaceModule = appRuntime.getModule(FontFaceModule.class);
        if (fontFaceModule == null || assetManager == null) {
            return null;
        }
        String[] fontFamilys = fontFamily.split(",");
        for (String familyRaw : fontFamilys) {
            final String familyName = familyRaw.trim();
            if (TextUtils.isEmpty(familyName)) {
                continue;
            }
            Typeface typeface;
            // Must run before the comparison below so that systemFontFamilyName is non-empty when
            // equals is called on it.
            initSystemFontFamily();
            // Weight 0 is passed, so the lookup is by family name alone.
            typeface = loadTypefaceFromSource(appLoader, fontFaceModule, familyName, 0, assetManager);
            if (typeface == null) {
                continue;
            }
            // Typeface.DEFAULT only counts as a match when the system font family itself was requested
            if (Typeface.DEFAULT == typeface && !(systemFontFamilyName.equals(familyName))) {
                continue;
            }
            return typeface;
        }
        return null;
    }

    public static Typeface loadTypefaceFromSource(MscAppLoader appLoader, FontFaceModule fontFaceModule, String familyName, int weight, AssetManager assetManager) {
        // A null appLoader counts as not loading from assets, so the MSI font provider is used.
        boolean shouldLoadFromAssets = appLoader != null && appLoader.isLoadFromAssets();
        Typeface typeface;
        if (shouldLoadFromAssets) {
            if (fontFaceModule == null) {
                typeface = null;
            } else {
                typeface = fontFaceModule.createTypeface(familyName, weight, assetManager);
            }
        } else {
            typeface = com.meituan.msi.MsiEnvironment.getFontProvider().getTypefaceWithStyle(familyName, weight);
        }
        return typeface;
    }

    public static void initSystemFontFamily() {
        if (!TextUtils.isEmpty(systemFontFamilyName)) {
            return;
        }
        try {
            // Reads the private field through reflection; any failure is logged and the fallback
            // below applies.
            systemFontFamilyName = (String) ReflectUtils.getFieldValue(Typeface.class, Typeface.DEFAULT, "mSystemFontFamilyName");
        } catch (Exception e) {
            MSCLogger.error("getTypeFace Typeface.DEFAULT_FAMILY error:", e);
        }
        if (TextUtils.isEmpty(systemFontFamilyName)) {
            systemFontFamilyName = "sans-serif";
        }
    }

    /**
     * Substitutes a 1x1 ALPHA_8 bitmap for null, so callers always get a bitmap object.
     */
    public static Bitmap ensureNotNull(Bitmap bitmap) {
        if (bitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
        return bitmap;
    }
}
