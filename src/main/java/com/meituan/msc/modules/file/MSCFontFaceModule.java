/*
 * Per-runtime registry of typefaces by family name. It uses a concurrent map, so registration and
 * lookup may come from different threads.
 */
package com.meituan.msc.modules.file;

import android.graphics.Typeface;

import com.meituan.msc.lib.interfaces.FontFaceModule;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Fonts the runtime's app registered (loadFontFace), by family. */
@ModuleName(name = "FontFace")
public class MSCFontFaceModule extends BaseModule implements FontFaceModule {
    private final Map<String, Typeface> typefaces = new ConcurrentHashMap<>();

    @Override
    public void registerTypeface(String family, Typeface typeface) {
        // A null family or typeface is ignored. Registering a family again replaces its earlier
        // typeface.
        if (family != null && typeface != null) {
            typefaces.put(family, typeface);
        }
    }

    @Override
    public Typeface getTypeface(String family) {
        return family == null ? null : typefaces.get(family);
    }
}
