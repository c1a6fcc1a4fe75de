/*
 * Gives the JS side two font calls backed by the shared FontManager: isFontAvailable answers
 * synchronously from the stored mapping, and loadFontFace parses a CSS-style source, answers at
 * once when the font file already exists, and otherwise hands the download and the callback to
 * FontManager.downloadFont.
 */
package com.sankuai.waimai.machpro.module.font;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ErrorReporter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SupportJSThread
public class WMFontModule extends MPModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4850109987226709181L);
    }

    public WMFontModule(MPContext host) {
        super(host);
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = WMFontModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1810303)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1810303);
        }
    }

    @JSMethod(methodName = "isFontAvailable")
    public boolean isFontAvailable(MachMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = WMFontModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4534077)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4534077);
        }
        String fontFamily = String.valueOf(map.get("family"));
        if (TextUtils.isEmpty(fontFamily)) {
            return false;
        }
        return FontManager.getInstance().isFontCached(fontFamily);
    }

    @JSMethod(methodName = "loadFontFace")
    public void loadFontFace(MachMap options, MPJSCallBack callback) {
        Object[] objArr = {options, callback};
        ChangeQuickRedirect changeQuickRedirect = WMFontModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13165556)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13165556);
            return;
        }
        String fontFamily = String.valueOf(options.get("family"));
        String fontUrl = String.valueOf(options.get("source"));
        // Default of 30 used when options carry no "timeout"; the value goes to downloadFont,
        // which applies it in seconds.
        long timeout = 30;
        Object timeoutObject = options.get("timeout");
        if (timeoutObject != null) {
            timeout = ErrorReporter.toInt(timeoutObject);
        }
        if (!TextUtils.isEmpty(fontUrl) && !TextUtils.isEmpty(fontFamily)) {
            // Extracts the first quoted url(...) value, non-greedy; for example url("fonts/a.ttf")
            // format("truetype") yields fonts/a.ttf. A bare URL without the url("...") wrapper
            // does not match and is reported as a format error.
            Pattern pattern = Pattern.compile("url\\(\"(.*?)\"\\)");
            Matcher matcher = pattern.matcher(fontUrl);
            if (matcher.find()) {
                String fontUrlValue = matcher.group(1);
                String filePath = FontManager.getInstance().getFontPath(fontFamily);
                // Same test as FontManager.isFontCached: a stored path alone is not enough, the
                // file must still exist, otherwise the font is downloaded again.
                boolean isCached = !TextUtils.isEmpty(filePath) && new File(filePath).exists();
                if (!isCached) {
                    // In this branch the callback is answered later, from the download pipeline on
                    // the main thread, not within this call.
                    FontManager.getInstance().downloadFont(fontUrlValue, fontFamily, callback, timeout);
                } else if (callback != null) {
                    // Immediate replies use the same {success, errorMsg} shape that downloadFont
                    // sends.
                    MachMap result = new MachMap();
                    result.put("success", true);
                    result.put("errorMsg", "字体已存在");
                    callback.invoke(result);
                }
            } else if (callback != null) {
                MachMap result = new MachMap();
                result.put("success", false);
                result.put("errorMsg", "source参数格式错误");
                callback.invoke(result);
            }
        } else if (callback != null) {
            MachMap result = new MachMap();
            result.put("success", false);
            result.put("errorMsg", "family或source参数为空");
            callback.invoke(result);
        }
    }

}
