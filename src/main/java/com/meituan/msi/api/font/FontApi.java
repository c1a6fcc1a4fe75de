/*
 * Serves the "loadFontFace" API. It maps params.source to a local path and downloads dio paths
 * into the cache directory, then builds a Typeface from the file and registers it with the global
 * font provider under params.family. Every outcome answers through the MsiContext with a
 * FontFaceResponse whose status is "loaded" or "error". Path failures report code 20004 and parse
 * failures report 20003.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.dio.easy.DioRequest;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class FontApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5061310598887657698L);
    }

    /**
     * Status is "loaded" on success and "error" on every failure path in loadFontFace.
     */
    public final FontFaceResponse buildFontFaceResponse(String status) {
        Object[] objArr = {status};
        ChangeQuickRedirect changeQuickRedirect = FontApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5514116)) {
            return (FontFaceResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5514116);
        }
        FontFaceResponse fontFaceResponse = new FontFaceResponse();
        fontFaceResponse.status = status;
        return fontFaceResponse;
    }

    public final String resolveFontPath(MsiContext msiContext, String source) {
        Object[] objArr = {msiContext, source};
        ChangeQuickRedirect changeQuickRedirect = FontApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8698860)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8698860);
        }
        // The cache file is named after source.hashCode(), so a repeated request for the same
        // source reuses the earlier download instead of fetching again.
        File file = new File(msiContext.getFileProvider().getCacheDir(), String.valueOf(source.hashCode()));
        if (!file.exists()) {
            try {
                new DioRequest(source).copyTo(file);
            } catch (IOException e) {
                // A null return is treated by loadFontFace as an unresolved source and answered
                // with error 20004.
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class, response = FontFaceResponse.class)
    public void loadFontFace(FontFaceParams params, MsiContext context) {
        Typeface typeface;
        Object[] objArr = {params, context};
        ChangeQuickRedirect changeQuickRedirect = FontApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12830538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12830538);
            return;
        }
        // The file provider turns the API-level source into a real path, which may still be a dio
        // path that needs copying to disk.
        String fontFacePath = context.getFileProvider().getRealPath(params.source);
        if (FileUtils.isDioPath(fontFacePath)) {
            fontFacePath = resolveFontPath(context, fontFacePath);
            if (TextUtils.isEmpty(fontFacePath)) {
                // Only logs here; the empty check below sends the error response.
                MsiLog.logFailure("FontApidio文件解析失败, fontfacePath为空 source: " + params.source);
            }
        } else if (TextUtils.isEmpty(fontFacePath)) {
            // Normalises an empty path so the single check below handles both branches.
            fontFacePath = null;
        }
        if (TextUtils.isEmpty(fontFacePath)) {
            context.onError(400, "source解析失败", buildFontFaceResponse("error"), ApiErrors.fromCode(20004));
            return;
        }
        File fontFile = new File(fontFacePath);
        // A resolved path can still point at a missing file, which is reported the same way as a
        // resolution failure.
        if (TextUtils.isEmpty(fontFacePath) || !fontFile.exists()) {
            context.onError(400, "source解析失败", buildFontFaceResponse("error"), ApiErrors.fromCode(20004));
            return;
        }
        try {
            // createFromFile may throw on an unreadable or invalid font; the catch below maps that
            // to error 20003, like a null result.
            Typeface createFromFile = Typeface.createFromFile(fontFile);
            typeface = createFromFile;
            if (createFromFile == null) {
                context.onError(400, "字体解析失败", buildFontFaceResponse("error"), ApiErrors.fromCode(20003));
                return;
            }
            // The family name is the key, so later getTypeface(family) calls on
            // DefaultFontProvider return this font instead of searching assets.
            MsiEnvironment.getFontProvider().putTypeface(params.family, typeface);
            context.onSuccess(buildFontFaceResponse("loaded"));
        } catch (Exception e) {
            MsiLog.logException("FontApi字体解析失败, fontFacePath: " + fontFacePath + " e: " + e.getMessage());
            context.onError(400, "字体解析失败", buildFontFaceResponse("error"), ApiErrors.fromCode(20003));
        }
    }
}
