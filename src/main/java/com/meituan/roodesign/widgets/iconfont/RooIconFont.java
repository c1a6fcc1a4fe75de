/*
 * Loads the icon font once per process and sets it on every instance.
 */
package com.meituan.roodesign.widgets.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that draws its text with the Roo icon font (asset "roo_iconfont.ttf") when the app ships it; otherwise with the normal font. */
public class RooIconFont extends TextView {
    public static final String FONT_ASSET = "roo_iconfont.ttf";
    private static Typeface iconTypeface;
    /**
     * Set before the load is tried, so a missing asset is tried only once and later views get
     * null.
     */
    private static boolean loaded;

    public RooIconFont(Context context) {
        this(context, null);
    }

    public RooIconFont(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RooIconFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A null font leaves the TextView's own typeface.
        Typeface typeface = loadTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Synchronized, so concurrent constructions load at most once. createFromAsset throws a
     * RuntimeException when the asset is absent, which leaves the cached font null.
     */
    private static synchronized Typeface loadTypeface(Context context) {
        if (!loaded) {
            loaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }
}
