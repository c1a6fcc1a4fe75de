/*
 * Builds share links by adding tracking query parameters to a URL. appendShareParams joins fixed
 * markers, BaseConfig.sourceTag, the channel and the platform with a trace id from
 * generateTraceId, which in turn appends randomDigits. Each parameter is added only when its name
 * is absent from the URL.
 */
package com.meituan.android.base.share;

import android.net.Uri;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ShareUrlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-661092103775833342L);
    }

    public static final String appendShareParams(String url, String shareChannel, String platform) {
        Object[] args = {url, shareChannel, platform};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect reports support for this method id, its dispatched result is returned
        // and the body is skipped; the same guard opens each method here.
        if (PatchProxy.isSupport(args, null, redirect, 13117193)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 13117193);
        }
        Uri.Builder appBuilder = Uri.parse(url).buildUpon();
        StringBuilder utmSb = new StringBuilder();
        // Letters A to G separate the fields, with F skipped. For example, sourceTag "s", channel
        // "c" and platform "p" give "AandroidBgroupCsDcEpG" followed by the trace id; a null
        // sourceTag is appended as "null".
        utmSb.append("A");
        utmSb.append("android");
        utmSb.append("B");
        utmSb.append("group");
        utmSb.append("C");
        utmSb.append(BaseConfig.sourceTag);
        utmSb.append("D");
        utmSb.append(shareChannel);
        utmSb.append("E");
        utmSb.append(platform);
        utmSb.append("G");
        utmSb.append(generateTraceId());
        // This is a plain substring test over the whole URL, so the name appearing anywhere, even
        // inside another value, skips the parameter.
        if (!url.contains("utm_term")) {
            appBuilder.appendQueryParameter("utm_term", utmSb.toString());
        }
        if (!url.contains("utm_source")) {
            appBuilder.appendQueryParameter("utm_source", "appshare");
        }
        if (!url.contains("utm_medium")) {
            appBuilder.appendQueryParameter("utm_medium", "androidweb");
        }
        return appBuilder.toString();
    }

    public static String randomDigits() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, redirect, 4489673)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, redirect, 4489673);
        }
        StringBuilder b = new StringBuilder();
        Random rnd = new Random();
        // Three digits from 0 to 9, with leading zeros kept, for example "047".
        for (int i = 0; i < 3; i++) {
            b.append(rnd.nextInt(10));
        }
        return b.toString();
    }

    public static String generateTraceId() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, redirect, 6794155)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, redirect, 6794155);
        }
        StringBuilder traceId = new StringBuilder();
        // A 14-digit local timestamp in 24-hour form, then the suffix or 64 zeros, then three
        // random digits; without a suffix the id is 81 characters.
        traceId.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        if (BaseConfig.uuidSuffix != null && BaseConfig.uuidSuffix.length() > 0) {
            traceId.append(BaseConfig.uuidSuffix);
        } else {
            for (int i = 0; i < 64; i++) {
                traceId.append("0");
            }
        }
        traceId.append(randomDigits());
        return traceId.toString();
    }
}
