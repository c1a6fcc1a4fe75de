/*
 * Resolves typefaces with a per-process cache keyed by family and style. On a miss, an empty
 * family gives the default typeface for the style. Otherwise the .ttf and then the .otf asset is
 * tried, and the system family by name is the last resort. Whatever is chosen is cached, including
 * a fallback.
 */
package com.meituan.android.recce.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by font family and style: a font shipped in the assets as fonts/{family}.ttf or .otf,
 * else the system family.
 */
public final class RecceFontManager {
    private static final RecceFontManager INSTANCE = new RecceFontManager();
    private static final String[] EXTENSIONS = {".ttf", ".otf"};

    /**
     * Guarded by the synchronized getTypeface; it only grows and is never cleared.
     */
    private final Map<String, Typeface> cache = new HashMap<>();

    private RecceFontManager() {
    }

    public static RecceFontManager getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface getTypeface(String fontFamily, int style, AssetManager assets) {
        // Style is part of the key, so "Foo" bold and "Foo" normal are cached apart as "Foo#1" and
        // "Foo#0".
        String key = fontFamily + "#" + style;
        Typeface typeface = cache.get(key);
        if (typeface == null) {
            typeface = create(fontFamily, style, assets);
            cache.put(key, typeface);
        }
        return typeface;
    }

    private static Typeface create(String fontFamily, int style, AssetManager assets) {
        // Null and "" both take this path, so a null family is cached under "null#" plus the
        // style.
        if (TextUtils.isEmpty(fontFamily)) {
            return Typeface.defaultFromStyle(style);
        }
        for (String extension : EXTENSIONS) {
            try {
                // createFromAsset throws a RuntimeException when the file is missing, which moves
                // on to the next extension. The style is then applied to the loaded face.
                return Typeface.create(Typeface.createFromAsset(assets, "fonts/" + fontFamily + extension), style);
            } catch (RuntimeException e) {
                // not in the assets, try the next extension
            }
        }
        // Reached only when neither asset loads. The result is cached, so a font asset added later
        // is not picked up in this process.
        return Typeface.create(fontFamily, style);
    }
}
