/*
 * Maps font family names to Typeface objects. It first tries an asset at fonts/<family> with .ttf
 * and then .otf, and otherwise falls back to Typeface.create. Results are kept in a
 * ConcurrentHashMap under a "msi_"-prefixed key shared by every lookup and by putTypeface, so
 * fonts registered by FontApi are found by later getTypeface calls. Each method and the
 * constructor first ask PatchProxy whether a redirect is registered and, if so, return its result
 * instead of running the body.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认字体加载器，字体文件必须放再/assets/fonts目录下
 * 支持 .ttf/.otf
 */
public class DefaultFontProvider implements FontProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7641909130195674263L);
    }

    public DefaultFontProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14752595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14752595);
        } else {
            this.typefaces = new ConcurrentHashMap<>();
        }
    }

    /**
     * Order matters: for a family present in both formats, the .ttf file wins because it is tried
     * first.
     */
    public static final String[] FONT_EXTENSIONS = new String[]{".ttf", ".otf"};

    // Tries each supported extension under assets/fonts, then falls back to a system typeface
    @NonNull
    public static Typeface createTypeface(@NonNull String family, int style) {
        Object[] objArr = {family, new Integer(style)};
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7562723)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7562723);
        }
        if (family != null) {
            for (String extension : FONT_EXTENSIONS) {
                // For family "Foo" this tries "fonts/Foo.ttf" and then "fonts/Foo.otf".
                String fontAssetPath = "fonts/" + family + extension;
                try {
                    // createFromAsset throws a RuntimeException when the asset is missing or
                    // unreadable; catching it lets the loop move on to the next extension.
                    return Typeface.createFromAsset(MsiEnvironment.getContext().getAssets(), fontAssetPath);
                } catch (RuntimeException e) {
                    MsiLog.logException("MSIFontProvider createTypeface RuntimeException" + e.getMessage());
                }
            }
        }
        // Reached only when no asset loaded; style is used only here, so asset fonts are returned
        // as stored regardless of the requested style.
        return Typeface.create(family, style);
    }

    /**
     * Keyed by cacheKey(family) only, with no style component.
     */
    public Map<String, Typeface> typefaces;

    @Override
    @NonNull
    public Typeface getTypefaceWithStyle(@NonNull String family, int style) {
        Object[] objArr = {family, new Integer(style)};
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6308360)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6308360);
        }
        // Because the key ignores style, getTypefaceWithStyle("Foo", 1) followed by ("Foo", 0)
        // returns the style-1 typeface both times.
        Typeface typeface = this.typefaces.get(cacheKey(family));
        if (typeface == null) {
            Typeface createTypeface = createTypeface(family, style);
            typeface = createTypeface;
            this.typefaces.put(cacheKey(family), createTypeface);
        }
        return typeface;
    }

    @Override
    @NonNull
    public Typeface getTypeface(@NonNull String family) {
        Object[] objArr = {family};
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15349255)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15349255);
        }
        // Style 0 is Typeface.NORMAL.
        return getTypefaceWithStyle(family, 0);
    }

    @Nullable
    @Override
    public Typeface getCachedTypeface(@NonNull String family) {
        Object[] objArr = {family};
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6640910)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6640910);
        }
        // Read-only lookup: it returns null on a miss and never loads or creates anything.
        return this.typefaces.get(cacheKey(family));
    }

    public final String cacheKey(@NonNull String family) {
        Object[] objArr = {family};
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2606817)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2606817);
        }
        // "Foo" becomes "msi_Foo"; getTypefaceWithStyle, getCachedTypeface and putTypeface all go
        // through this method, so they agree on the key.
        return "msi_" + family;
    }

    @Override
    public void putTypeface(@NonNull String family, @NonNull Typeface typeface) {
        Object[] objArr = {family, typeface};
        ChangeQuickRedirect changeQuickRedirect = DefaultFontProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 140493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 140493);
        } else if (typeface != null && family != null) {
            this.typefaces.put(cacheKey(family), typeface);
        }
    }
}
