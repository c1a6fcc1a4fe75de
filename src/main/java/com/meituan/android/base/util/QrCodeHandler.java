/*
 * Routes a scanned QR result to an activity. handleScanResult reads result_url from the bundle and
 * shows a failure toast for schemes outside a fixed list of four. Web URLs with one of three fixed
 * prefixes go to a bike/scan deep link, those containing an allowed URL go to a wrapping web page,
 * and other web URLs go to buildWebIntent. URLs with the two app schemes go to the buy action or
 * to a VIEW intent limited to this package. Any exception on the way ends in the failure toast.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QrCodeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8501274679370771125L);
    }

    /**
     * A new mutable set is built on every call, so changes made by one caller never reach another.
     */
    @NonNull
    public static Set<String> getAllowedUrls() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, redirect, 9741532)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], null, redirect, 9741532);
        }
        Set<String> set = new HashSet<>();
        set.add("https://www.bluegogo.com/qrcode");
        set.add("http://ofo.so/plate");
        set.add("http://www.mobike.com/download/app.html");
        return set;
    }

    public static Intent buildWebIntent(String resultUrl) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{resultUrl}, null, redirect, 10311354)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{resultUrl}, null, redirect, 10311354);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // The target goes into the url query parameter of a fixed app-scheme web link, and
        // appendQueryParameter encodes it.
        intent.setData(Uri.parse("imeituan://www.app.example/web").buildUpon().appendQueryParameter("url", resultUrl).build());
        return intent;
    }

    public static void handleScanResult(Bundle bundle, Activity activity, boolean bSchemeNeedToast, String scanScheme) {
        String scheme;
        Bundle scanBundle = bundle;
        Activity hostActivity = activity;
        String toastText = scanScheme;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{scanBundle, hostActivity, new Byte(bSchemeNeedToast ? (byte) 1 : 0), toastText}, null, redirect, 2029818)) {
            PatchProxy.accessDispatch(new Object[]{scanBundle, hostActivity, new Byte(bSchemeNeedToast ? (byte) 1 : 0), toastText}, null, redirect, 2029818);
            return;
        }
        Set<String> allowedUrls = getAllowedUrls();
        String resultUrl = scanBundle.getString("result_url");
        List<String> safeSchemes = Arrays.asList(new String[]{"http", "https", "imeituan", "meituanpayment"});
        try {
            Uri uri = Uri.parse(resultUrl);
            scheme = uri.getScheme();
            // The test uses the lowercased scheme, so "HTTPS" passes; a missing or empty scheme
            // fails. The failure toast appends scanScheme to the decode-fail text.
            if (TextUtils.isEmpty(scheme) || !safeSchemes.contains(scheme.toLowerCase())) {
                Toast.makeText(hostActivity, activity.getString(R.string.qrcode_decode_fail) + toastText, Toast.LENGTH_SHORT).show();
                return;
            }
            // Shown only once the scheme check has passed, with scanScheme alone as the text.
            if (bSchemeNeedToast) {
                Toast.makeText(hostActivity, toastText, Toast.LENGTH_SHORT).show();
            }
            // Web schemes take this branch; the two app schemes skip it and reach the host and
            // path check below.
            if (!"imeituan".equals(scheme.toLowerCase()) && !"meituanpayment".equals(scheme.toLowerCase())) {
                String scannedUrl = resultUrl;
                // A URL that starts with one of the three prefixes skips the allowed-URL loop. The
                // first prefix contains an allowed URL, so such links reach bike/scan instead of
                // the wrapping page.
                if (TextUtils.isEmpty(uri.toString()) || !(uri.toString().startsWith("http://www.mobike.com/download/app.html?b=") || uri.toString().startsWith("http://t8.pub/") || uri.toString().startsWith("http://t9.pub/"))) {
                    // Containment anywhere in the URL counts as a match; the first match wins and
                    // ends handling.
                    for (String prefix : allowedUrls) {
                        if (scannedUrl.contains(prefix)) {
                            SchemeIntentBuilder schemeBuilder = new SchemeIntentBuilder("web");
                            // The scanned URL is encoded by Uri.encode, and the whole value is
                            // encoded again by appendQueryParameter inside addParam.
                            schemeBuilder.addParam("url", "https://bicycle-map.app.example/web/bicycle?url=" + Uri.encode(scannedUrl));
                            Intent selfScanIntent = schemeBuilder.build();
                            // setPackage keeps the intent inside this app.
                            selfScanIntent.setPackage(activity.getPackageName());
                            hostActivity.startActivity(selfScanIntent);
                            return;
                        }
                    }
                    // No allowed URL matched, so the plain web link opens; this intent gets no
                    // package restriction.
                    hostActivity.startActivity(buildWebIntent(scannedUrl));
                    return;
                }
                SchemeIntentBuilder schemeBuilderBike = new SchemeIntentBuilder("bike/scan");
                // addParam turns the current epoch milliseconds into text.
                schemeBuilderBike.addParam("time", Long.valueOf(System.currentTimeMillis()));
                schemeBuilderBike.addParam("url", uri.toString());
                Intent bikeScanIntent = schemeBuilderBike.build();
                bikeScanIntent.setPackage(activity.getPackageName());
                hostActivity.startActivity(bikeScanIntent);
                return;
            }
            // For the app schemes, host "cashier" with path "/launch" starts the buy action,
            // carrying the raw scanned text and a from-scan flag; anything else opens as a VIEW
            // intent limited to this package.
            if ("cashier".equals(uri.getHost()) && "/launch".equals(uri.getPath())) {
                Intent intent = new Intent("com.meituan.android.intent.action.buy");
                intent.putExtra("scancodeurl", resultUrl);
                intent.putExtra("fromscancode", true);
                hostActivity.startActivity(intent);
            } else {
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                viewIntent.addCategory("android.intent.category.DEFAULT");
                viewIntent.setPackage(activity.getPackageName());
                hostActivity.startActivity(viewIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(hostActivity, activity.getString(R.string.qrcode_decode_fail) + toastText, Toast.LENGTH_SHORT).show();
        }
    }
}
