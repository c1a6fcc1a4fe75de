/*
 * Registers a font file from a bundle under a font name with the React Native font manager, and
 * optionally with the MSI font provider, then reports the outcome to monitoring. registerFont
 * validates its input, creates a Typeface and registers it. It counts the result as a success only
 * when the typeface differs from the system default. When the fix switch in MRNCommonConfig is on,
 * fontRegistrationStatus keyed by bundleName_fontName lets later calls skip fonts already
 * registered successfully and report retries of earlier failures as type 2. reportFontEvent sends
 * nothing unless that switch is on, and it uses reportedFontKeys to sample repeated events.
 */
package com.meituan.android.mrn.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MrnToMsiConfig;
import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.msi.MsiEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FontRegistrar {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Event keys that have already been reported, shared across threads; entries are only added
     * here.
     */
    public static final List<String> reportedFontKeys = new CopyOnWriteArrayList<>();
    /**
     * Holds whether the last registration for a key produced a non-default typeface; a stored
     * false marks an earlier failure, so the next attempt is reported as a retry.
     */
    public static final Map<String, Boolean> fontRegistrationStatus = new ConcurrentHashMap<>();


    /**
     * 资源包内字体的相对路径，去掉开头的第一个 ./ 、 ../ 或 /
     * 例如：
     * 1. "./file.ttf" -> "file.ttf"
     * 2. "../file.ttf" -> "file.ttf"
     * 3. "/src/file.ttf" -> "src/file.ttf"
     */
    public static String normalizeRelativePath(String relativePath) {
        // When PatchProxy reports a redirect registered under this id, the call is handled through
        // changeQuickRedirect and its result returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{relativePath}, null, changeQuickRedirect, 12418)) {
            return (String) PatchProxy.accessDispatch(new Object[]{relativePath}, null, changeQuickRedirect, 12418);
        }
        // Null or empty input returns "". Only one leading prefix is stripped: "././a.ttf" becomes
        // "./a.ttf" and "../../a.ttf" becomes "../a.ttf".
        if (TextUtils.isEmpty(relativePath)) return "";
        if (relativePath.startsWith("./")) {
            relativePath = relativePath.substring(2);
        } else if (relativePath.startsWith("../")) {
            relativePath = relativePath.substring(3);
        } else if (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        return relativePath;
    }

    public static void registerFont(String bundleName, String fontName, File ttfFile) {

        if (PatchProxy.isSupport(new Object[]{bundleName, fontName, ttfFile}, null, changeQuickRedirect, 668409)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, fontName, ttfFile}, null, changeQuickRedirect, 668409);
            return;
        }

        // bundleName_fontName 作为 key
        final String fontKey = bundleName + "_" + fontName;

        // Read once, so every branch of this call and each report it makes sees the same switch
        // value.
        final boolean fixEnabled = MRNCommonConfig.getInstance().isFixFontRegisterFailEnabled();
        if (TextUtils.isEmpty(fontName) || ttfFile == null) {
            MrnLogger.logInfo("", "fontName is empty or file is null, font info:" + fontKey);
            reportFontEvent(fixEnabled, bundleName, fontName, 1, 0, "fontName is empty or file is null");
            return;
        }
        // Only a stored true skips the call; a stored false falls through so a previously failed
        // font is tried again.
        if (fixEnabled && fontRegistrationStatus.containsKey(fontKey) && fontRegistrationStatus.get(fontKey)) {
            //这里对于已经注册成功的字体，不需要再进行注册。
            MrnLogger.logInfo("", "font is registered, font info:" + fontKey);
            reportFontEvent(fixEnabled, bundleName, fontName, 1, 0, "font is registered");
            return;
        }
        // Rejects anything that is not an existing, readable regular file before Typeface creation
        // is attempted.
        if (!ttfFile.isFile() || !ttfFile.exists() || !ttfFile.canRead()) {
            MrnLogger.logInfo("", "font file illegal, font info:" + fontKey);
            reportFontEvent(fixEnabled, bundleName, fontName, 1, 0, "font file illegal");
            return;
        }
        try {
            final Typeface typeface = Typeface.createFromFile(ttfFile);
            final ReactFontManager reactFontManager = ReactFontManager.getInstance();
            if (reactFontManager != null) {
                // Registered under the typeface's own style, so a bold font file is registered for
                // the bold style of fontName.
                reactFontManager.setTypeface(fontName, typeface.getStyle(), typeface);
                //字体注册到msi
                if (MrnToMsiConfig.getInstance().isGetTypefaceFromMsiEnabled()) {
                    MsiEnvironment.getFontProvider().putTypeface(fontName, typeface);
                }
                // A typeface equal to Typeface.DEFAULT counts as a downgrade to the system font,
                // not a success, even though no exception was thrown.
                final boolean success = !TypefaceUtils.isSameTypeface(typeface, Typeface.DEFAULT);

                if (fixEnabled) {
                    // With no stored entry this is a first attempt: it is reported as type 1 and
                    // the result recorded. A stored false means a retry: the else branches report
                    // type 2 with success 1 or 0 and store the new result.
                    if (!fontRegistrationStatus.containsKey(fontKey) || fontRegistrationStatus.get(fontKey)) {
                        //本地没有这个key的失败标记时，按成功或者降级上报并标记。
                        reportFontEvent(fixEnabled, bundleName, fontName, 1, success ? 1 : 0,
                                !success ? "downgrade to system font" : "");
                        fontRegistrationStatus.put(fontKey, success);
                    } else if (success) {
                        //从上次的注册失败的font，再次注册时成功了。
                        reportFontEvent(fixEnabled, bundleName, fontName, 2, 1, "");
                        fontRegistrationStatus.put(fontKey, true);
                    } else {
                        //从上次的注册失败的font，再次注册时，仍然降级注册为了系统字体。
                        reportFontEvent(fixEnabled, bundleName, fontName, 2, 0, "register fail previously, this time it was downgraded to system font");
                        fontRegistrationStatus.put(fontKey, false);
                    }
                } else {
                    reportFontEvent(fixEnabled, bundleName, fontName, 1, 1, "");
                }
                MrnLogger.logInfo("", String.format("fontName:%s fontPath:%s fontStyle:%s bundleName:%s success:%s",
                        fontName, ttfFile.getAbsolutePath(), typeface.getStyle(), bundleName, success));
            } else {
                MrnLogger.logInfo("", "ReactFontManager is null, bundleName:" + bundleName);
                reportFontEvent(fixEnabled, bundleName, fontName, 1, 0, "ReactFontManager is null");
            }
        } catch (Throwable e) {
            MrnLogger.logError("", e, bundleName);
            reportFontEvent(fixEnabled, bundleName, fontName, 1, 0, "catch error:" + e.getMessage());
        }
    }

    /**
     * type is 1 for a first attempt and 2 for a retry after a recorded failure; success is 1 or 0,
     * and a non-empty errMsg is attached as registerError.
     */
    public static void reportFontEvent(
            boolean fixEnabled,
            String bundle,
            String fontName,
            int type,
            int success,
            String errMsg) {

        if (PatchProxy.isSupport(new Object[]{new Byte(fixEnabled ? (byte) 1 : (byte) 0), bundle, fontName, type, success, errMsg}, null, changeQuickRedirect, 6079429)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fixEnabled ? (byte) 1 : (byte) 0), bundle, fontName, type, success, errMsg}, null, changeQuickRedirect, 6079429);
            return;
        }
        // Nothing is reported while the fix switch is off.
        if (!fixEnabled) return;
        try {
            String eventKey = String.format("", bundle, fontName, type, success, errMsg);
            // Random.nextInt throws IllegalArgumentException for a rate of zero or less, which the
            // catch below logs. With rate 10, a repeated event passes only when nextInt returns 9,
            // about one time in ten.
            int customFontRegisterSampleRate = MRNCommonConfig.getInstance().getCustomFontRegisterSampleRate();
            // 已经上报过的数据，只按采样率再次上报。
            if (reportedFontKeys.contains(eventKey) && new Random().nextInt(customFontRegisterSampleRate) != customFontRegisterSampleRate - 1) {
                return;
            }
            reportedFontKeys.add(eventKey);
            Map<String, Object> map = MonitorHelper.createCommonParams();
            map.put("type", type);
            map.put("fontName", fontName);
            map.put("registerSuccess", success);
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> regError = new HashMap<>();
                regError.put("errMsg", errMsg);
                map.put("registerError", regError);
            }
            // Stores 1/rate as a sampling weight, e.g. 0.1 for rate 10.
            map.put("", 1.0f / customFontRegisterSampleRate);
            // value(success) gives the log entry the value 1 or 0, under tag MRNCustomFont on the
            // prism-report-mrn channel.
            Log value = new Log.Builder("").tag("MRNCustomFont")
                    .optional(map)
                    .reportChannel("prism-report-mrn")
                    .value(success)
                    .lv4LocalStatus(true)
                    .build();
            BabelLogger.log(value);
        } catch (Throwable e) {
            MrnLogger.logInfo("", e.getMessage(), bundle, fontName, type, success, errMsg);
        }
    }

}
