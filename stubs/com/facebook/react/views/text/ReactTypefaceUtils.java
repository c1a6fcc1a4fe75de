// Stand-in for the React Native renderer's ReactTypefaceUtils (font style/weight parsing and typeface lookup).
package com.facebook.react.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.Nullable;

/** Turns the fontStyle, fontWeight and fontFamily text props into a Typeface. */
public class ReactTypefaceUtils {

    /** A prop that was not given. */
    public static final int UNSET = -1;

    private static final String[] FONT_EXTENSIONS = {"", "_bold", "_italic", "_bold_italic"};
    private static final String[] FONT_FILE_EXTENSIONS = {".ttf", ".otf"};
    private static final String FONTS_ASSET_PATH = "fonts/";

    /** "bold" and weights from 500 up are bold, "normal" and lower weights normal, else UNSET. */
    public static int parseFontWeight(@Nullable String fontWeightString) {
        if (fontWeightString == null) {
            return UNSET;
        }
        if ("bold".equals(fontWeightString)) {
            return Typeface.BOLD;
        }
        if ("normal".equals(fontWeightString)) {
            return Typeface.NORMAL;
        }
        if (fontWeightString.length() == 3 && fontWeightString.endsWith("00")
                && fontWeightString.charAt(0) >= '1' && fontWeightString.charAt(0) <= '9') {
            return fontWeightString.charAt(0) >= '5' ? Typeface.BOLD : Typeface.NORMAL;
        }
        return UNSET;
    }

    /** "italic" or "normal", else UNSET. */
    public static int parseFontStyle(@Nullable String fontStyleString) {
        if ("italic".equals(fontStyleString)) {
            return Typeface.ITALIC;
        }
        if ("normal".equals(fontStyleString)) {
            return Typeface.NORMAL;
        }
        return UNSET;
    }

    /**
     * Applies style and weight to the typeface; a family is looked up in the app's assets
     * (fonts/&lt;family&gt;[_bold|_italic|_bold_italic].ttf/.otf) and else among the system fonts.
     */
    public static Typeface applyStyles(@Nullable Typeface typeface, int style, int weight,
                                       @Nullable String family, AssetManager assetManager) {
        int oldStyle = typeface == null ? 0 : typeface.getStyle();
        int want = 0;
        if (weight == Typeface.BOLD || ((oldStyle & Typeface.BOLD) != 0 && weight == UNSET)) {
            want |= Typeface.BOLD;
        }
        if (style == Typeface.ITALIC || ((oldStyle & Typeface.ITALIC) != 0 && style == UNSET)) {
            want |= Typeface.ITALIC;
        }
        if (family != null) {
            typeface = createFromAssets(family, want, assetManager);
            if (typeface == null) {
                typeface = Typeface.create(family, want);
            }
        } else if (typeface != null) {
            typeface = Typeface.create(typeface, want);
        }
        return typeface != null ? typeface : Typeface.defaultFromStyle(want);
    }

    @Nullable
    private static Typeface createFromAssets(String family, int style, AssetManager assetManager) {
        if (assetManager == null) {
            return null;
        }
        String extension = FONT_EXTENSIONS[style];
        for (String fileExtension : FONT_FILE_EXTENSIONS) {
            try {
                return Typeface.createFromAsset(assetManager, FONTS_ASSET_PATH + family + extension + fileExtension);
            } catch (RuntimeException e) {
                // not in the assets under this name; try the next
            }
        }
        return null;
    }
}
