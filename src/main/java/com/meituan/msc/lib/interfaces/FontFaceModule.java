/*
 * A registry from font family names to Typefaces loaded at run time.
 */
package com.meituan.msc.lib.interfaces;

import android.graphics.Typeface;

/** Fonts the app loaded at run time, by family name. */
public interface FontFaceModule {
    void registerTypeface(String family, Typeface typeface);

    Typeface getTypeface(String family);
}
