/*
 * Turns WebView SSL objects into multi-line text for logging. formatSslError builds a block with a
 * local and an SntpClock timestamp, the primary error code, the certificate text from
 * formatCertificate and the URL. formatCertificate in turn formats subject and issuer with
 * formatDName. A null input gives an empty string at each level, so a missing certificate or name
 * leaves a blank field instead of failing. stripQuery separately removes the query part of a URL
 * string.
 */
package com.meituan.android.bizpaysdk.utils;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class BizPayFormatUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1219281997672484061L);
    }

    @NonNull
    public static String formatCertificate(@Nullable final SslCertificate sslCertificate) {
        Object changeQuickRedirect = BizPayFormatUtils.changeQuickRedirect;
        String e;
        Object[] array = {sslCertificate};
        if (!PatchProxy.isSupport(array, null, (ChangeQuickRedirect) changeQuickRedirect, 12072499)) {
            if (sslCertificate == null) {
                e = "";
            } else {
                final SslCertificate.DName issuedTo = sslCertificate.getIssuedTo();
                final SslCertificate.DName issuedBy = sslCertificate.getIssuedBy();
                // Shape: "{Issued to: {DName: ...};\nIssued by: {...};\nvalidNotBefore:
                // <date>;\nvalidNotAfter: <date>;\n}", with each date printed through its own
                // toString.
                e = "{Issued to: " + formatDName(issuedTo) + ";\nIssued by: " + formatDName(issuedBy) + ";\n"
                        + "validNotBefore: " + sslCertificate.getValidNotBeforeDate() + ";\nvalidNotAfter: "
                        + sslCertificate.getValidNotAfterDate() + ";\n" + "}";
            }
        } else {
            e = (String) PatchProxy.accessDispatch(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                    12072499);
        }
        return e;
    }

    @NonNull
    public static String formatDName(@Nullable final SslCertificate.DName dName) {
        Object changeQuickRedirect = BizPayFormatUtils.changeQuickRedirect;
        String e;
        Object[] array = {dName};
        if (!PatchProxy.isSupport(array, null, (ChangeQuickRedirect) changeQuickRedirect, 9618919)) {
            if (dName == null) {
                e = "";
            } else {
                // getDName is the full distinguished name. CName, OName and UName are its common
                // name, organization and organizational unit, each printed as returned, possibly
                // empty.
                e = "{DName: " + dName.getDName() + ";\nCName: " + dName.getCName() + ";\nOName: " + dName.getOName()
                        + ";\nUName: " + dName.getUName() + ";\n}";
            }
        } else {
            e = (String) PatchProxy.accessDispatch(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                    9618919);
        }
        return e;
    }

    @NonNull
    public static String formatSslError(@Nullable final SslError sslError) {
        Object changeQuickRedirect = BizPayFormatUtils.changeQuickRedirect;
        final Object[] array = {sslError};
        String e;
        if (!PatchProxy.isSupport(array, null, (ChangeQuickRedirect) changeQuickRedirect, 13265601)) {
            if (sslError == null) {
                e = "";
            } else {
                final StringBuilder sb = new StringBuilder();
                try {
                    // A new formatter is built on every call, so no SimpleDateFormat instance is
                    // shared between threads. The pattern prints the date and the 24-hour time
                    // joined by a dash.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                    final String localTime = simpleDateFormat.format(new Date());
                    // The second timestamp comes from SntpClock instead of the device clock, so
                    // the two lines can be compared when a certificate-date error is being
                    // diagnosed.
                    final String onlineTime = simpleDateFormat.format(new Date(SntpClock.currentTimeMillis()));
                    sb.append(" localTime:");
                    sb.append(localTime);
                    sb.append(";\n");
                    sb.append("onlineTime:");
                    sb.append(onlineTime);
                    sb.append(";\n");
                    sb.append("{");
                    sb.append("primary error: ");
                    // The primary error is printed as the raw int constant from SslError, for
                    // example 3 for SSL_UNTRUSTED.
                    sb.append(sslError.getPrimaryError());
                    sb.append(";\n");
                    sb.append("certificate: ");
                    sb.append(formatCertificate(sslError.getCertificate()));
                    sb.append(";\n");
                    sb.append("on URL: ");
                    sb.append(sslError.getUrl());
                    sb.append(";\n");
                    sb.append("}");
                } catch (Throwable t) {
                    BizPayLogger.log("BizPayFormatUtils 格式化 SslError 异常:{0}", t);
                    // On any exception the partly built text is dropped and the SslError's own
                    // toString is returned, which also skips the trace log below.
                    return sslError.toString();
                }
                BizPayLogger.trace("=> BizPayFormatUtils formatSslError = {0}",
                        sb.toString());
                e = sb.toString();
            }
        } else {
            e = (String) PatchProxy.accessDispatch(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                    13265601);
        }
        return e;
    }

    public static String stripQuery(String s) {
        Object changeQuickRedirect = BizPayFormatUtils.changeQuickRedirect;
        Object[] array = {s};
        if (PatchProxy.isSupport(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                9689334)) {
            return (String) PatchProxy.accessDispatch(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                    9689334);
        }
        try {
            s = Uri.parse(s).buildUpon().clearQuery().build().toString();
        } catch (Exception ex) {
            // Uri.parse throws on a null string; in that case the original argument is returned
            // unchanged.
            ex.printStackTrace();
        }
        return s;
    }
}
