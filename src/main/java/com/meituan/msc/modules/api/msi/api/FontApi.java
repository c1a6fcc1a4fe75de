/*
 * Loads a font file named by a mini-program and registers it as a Typeface under the requested
 * family name. A scheme-less source is first rewritten into an mscfile path for the current app.
 * It is then turned into a local file by one of three routes: the DIO file cache, the
 * FileProtocolProvider, or stripping a file URI prefix. The file must exist before
 * Typeface.createFromFile runs, and each failure reports its own negative code, with the error
 * code picked by the error-code rollback switch.
 */
package com.meituan.msc.modules.api.msi.api;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.MscStorageFiles;
import com.meituan.msc.common.utils.UriUtils;
import com.meituan.msc.lib.interfaces.FileProtocolProvider;
import com.meituan.msc.lib.interfaces.FontFaceModule;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.api.msi.ErrorCodes;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.dio.easy.DioFileCache;
import com.meituan.dio.easy.DioRequest;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * font相关API
 */
@MsiApiEnv(name = "msc")
public class FontApi extends MSCApi {
    static {
        PaladinFacade.recordId(-8968915531015766834L);
    }

    /**
     * Shared by every FontApi instance and created lazily on the first DIO lookup, so its folder
     * comes from the context of that first call.
     */
    public static DioFileCache fontFileCache = null;
    public static final Pattern schemePattern = Pattern.compile("^[\\w]+://");

    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class,
            scope = "msc")
    public void loadFontFace(FontFaceParams params, MsiContext msiContext) {
        String path = resolveFontSource(getAppId(), params.source);
        FileProtocolProvider fileProtocolProvider = getModule(FileProtocolProvider.class);
        // The context is null when either the API context or its inner context is missing, and the
        // call then stops early with code -1.
        Context context = msiContext.getApiContext() == null || msiContext.getApiContext().getContext() == null ? null : msiContext.getApiContext().getContext();
        if (context == null) {
            if (MSCHornRollbackConfig.isErrorCodeRollback()) {
                msiContext.onError(-1, "error: internal context is null", ApiErrors.systemError(800000500));
            } else {
                msiContext.onError(-1, "error: internal context is null", ApiErrors.fromCode(ErrorCodes.INTERNAL_CONTEXT_NULL));
            }
            return;
        }

        Uri uri;
        // A null source comes back from resolveFontSource as null, and Uri.parse throws on null,
        // so that case is reported here as an invalid path.
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
            if (MSCHornRollbackConfig.isErrorCodeRollback()) {
                msiContext.onError(-1, "error: invalid fontface path.", ApiErrors.fromCode(800000201));
            } else {
                msiContext.onError(-1, "error: invalid fontface path.", ApiErrors.fromCode(ErrorCodes.INVALID_FONT_PATH));
            }
            return;
        }

        String filePath = null;
        String scheme = uri.getScheme();

        if (UriUtils.isDioUri(uri)) {
            filePath = getFontFilePath(context, path);
            if (TextUtils.isEmpty(filePath)) {
                MSCLogger.error("[FontFace@loadFontFace]", "dio file path should not be null!" + uri);
            }
        } else if (fileProtocolProvider != null && fileProtocolProvider.supportsScheme(scheme)) {
            path = fileProtocolProvider.getLocalPath(uri.toString());
            if (!TextUtils.isEmpty(path)) {
                filePath = getFontFilePath(context, path);
            } else {
                MSCLogger.error("[FontFace@loadFontFace]", "file path should not be null!" + uri);
            }
        } else if (TextUtils.equals(scheme, "file") && path.length() > 7) {
            filePath = path.substring(7);
        }

        // An unmatched scheme such as http leaves filePath null and ends here, as does a resolved
        // path whose file is absent.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            if (MSCHornRollbackConfig.isErrorCodeRollback()) {
                msiContext.onError(-3, "error: fontface path is error.", ApiErrors.fromCode(800000202));
            } else {
                msiContext.onError(-3, "error: fontface path is error.", ApiErrors.fromCode(ErrorCodes.FONT_PATH_ERROR));
            }
            return;
        }

        Typeface typeface = Typeface.createFromFile(filePath);
        if (typeface != null) {
            FontFaceModule fontFaceModule = getModule(FontFaceModule.class);
            if (fontFaceModule != null) {
                // Success is reported only after the module holds the typeface, and a missing
                // module fails with code -4.
                fontFaceModule.registerTypeface(params.family, typeface);
            } else {
                if (MSCHornRollbackConfig.isErrorCodeRollback()) {
                    msiContext.onError(-4, "error: internal error, fontfaceModule is null.", ApiErrors.systemError(800000500));
                } else {
                    msiContext.onError(-4, "error: internal error, fontfaceModule is null.", ApiErrors.fromCode(ErrorCodes.FONT_MODULE_NULL));
                }
                return;
            }
            msiContext.onSuccess("success");
        } else {
            if (MSCHornRollbackConfig.isErrorCodeRollback()) {
                msiContext.onError(-2, "error: fontface file error or path error.", ApiErrors.fromCode(800000203));
            } else {
                msiContext.onError(-2, "error: fontface file error or path error.", ApiErrors.fromCode(ErrorCodes.FONT_FILE_ERROR));
            }
        }
    }

    public final String getFontFilePath(Context context, String path) {
        if (fontFileCache == null) {
            File folder = MscStorageFiles.getInternalFile(context, "fontface");
            fontFileCache = new DioFileCache(folder);
        }
        // Returns the absolute path only when the cache yields an existing file; otherwise it
        // returns null, which loadFontFace turns into a path error.
        File file = fontFileCache.getFile(new DioRequest(path));
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @MsiSupport
    public static class FontFaceParams {
        public String source;
        public String family;
    }

    /**
     * 不带协议头的路径转换为当前小程序包内的 mscfile 路径
     */
    public final String resolveFontSource(String appId, String source) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(source)) {
            return source;
        }

        Matcher matcher = schemePattern.matcher(source);
        if (matcher.find()) {
            return source;
        }

        return "mscfile://" + "msc_" + appId + source;
    }
}
